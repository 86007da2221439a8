/*
 * Converts between JSON text, json-simple JSONObject and JSONArray values, and DataMap instances,
 * plus one parser that returns an org.json JSONObject instead. The key-taking overloads look up a
 * DataMap entry, take it with getString and hand it to the string overloads, which parse with a
 * new JSONParser and cast the result. Most methods signal missing, empty or unparsable input by
 * returning null after printing the stack trace, while the two casts from DataMap to JSON always
 * return a container, empty when there is nothing to add.
 */
package com.syvonia.core.lib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONTokener;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class JSONObjectUtils {

    /**
     * Returns null for a null or empty map or an absent key; otherwise parses the entry's string
     * form.
     */
    public static JSONObject parsingJSON(DataMap dataMap, String key) { // 플러그인 에서 사용할 key 값과 함께 JSONObject 만들어서 리턴
        JSONObject jsonObj = null;

        if (dataMap != null && dataMap.size() > 0) {
            if (dataMap.get(key) != null) {
                jsonObj = parsingJSON(dataMap.getString(key));
            }
        }

        return jsonObj;
    }

    public static JSONObject parsingJSON(String jsonStr) { // JSON 형태의 문자열을 JSONObject 만들어서 리턴
        JSONObject jsonObj = null;

        try {
            if (jsonStr != null) {
                if (!jsonStr.isEmpty()) {
                    JSONParser jsonParser = new org.json.simple.parser.JSONParser();
                    // Text whose top level is an array fails this cast; the ClassCastException is
                    // caught, so the method returns null.
                    jsonObj = (JSONObject) jsonParser.parse(jsonStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObj;
    }

    public static JSONArray parsingJSONArray(DataMap dataMap, String key) { // 플러그인 에서 사용할 key 값과 함께 JSONArray 만들어서 리턴
        JSONArray jsonArr = null;

        try {
            if (dataMap != null && dataMap.size() > 0) {
                if (dataMap.get(key) != null) {
                    jsonArr = parsingJSONArray(dataMap.getString(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArr;
    }

    public static JSONArray parsingJSONArray(String jsonStr) { // JSON 형태의 문자열을 JSONArray 만들어서 리턴
        JSONArray jsonArr = null;

        try {
            if (jsonStr != null) {
                if (!jsonStr.isEmpty()) {
                    JSONParser jsonParser = new org.json.simple.parser.JSONParser();
                    // Mirror of parsingJSON: text whose top level is an object fails the cast and
                    // yields null.
                    jsonArr = (JSONArray) jsonParser.parse(jsonStr);
                }
            }
        } catch (org.json.simple.parser.ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArr;
    }

    public static DataMap parsingJSONTextToDataMap(DataMap dataMap, String key) { // DataMap 에서 JSONObject 문자열 String 을 찾고 DataMap 으로 변환
        DataMap dMap = null;

        if (dataMap != null && dataMap.size() > 0) {
            if (dataMap.get(key) != null) {
                dMap = parsingJSONTextToDataMap(dataMap.getString(key)); // key 값이랑 첫번째 사용으로 플러그인에 들어온 JSON형태의 문자열을 파싱해서 DataMap 무든다.
            }
        }

        return dMap;
    }

    public static DataMap parsingJSONTextToDataMap(String jsonTxtStr) { // parsingJSON 함수를 거치고 JSONObject 나옴 -> DataMap 으로 변환
        DataMap dataMap = null;
        JSONObject jsonObj = null;

        if (jsonTxtStr != null && !jsonTxtStr.isEmpty()) {
            jsonObj = JSONObjectUtils.parsingJSON(jsonTxtStr);

            // An empty object counts as a failure: "{}" returns null, while {"a":1} yields a
            // DataMap holding a with the Long 1 that json-simple produces.
            if (jsonObj != null && jsonObj.size() > 0) {
                dataMap = JSONObjectUtils.castJSONObjectToDataMap(jsonObj);
            }
        }

        return dataMap;
    }

    public static List<DataMap> castJSONArrayToListMap(String jsonStr) {
        List<DataMap> listMap = null;

        if (jsonStr != null && !jsonStr.isEmpty()) {
            JSONArray jsonArr = parsingJSONArray(jsonStr);

            if (jsonArr != null && jsonArr.size() > 0) {
                listMap = new ArrayList<DataMap>();
                for (int i = 0; i < jsonArr.size(); i++) {

                    // Every element is cast to JSONObject and this method has no catch, so a
                    // non-object element throws out of it; empty objects are dropped, and an empty
                    // or unparsable array gives null rather than an empty list.
                    DataMap dataMap = castJSONObjectToDataMap((JSONObject) jsonArr.get(i));
                    if (dataMap != null && dataMap.size() > 0) {
                        listMap.add(dataMap);
                    }
                }
            }
        }

        return listMap;
    }

    public static DataMap castJSONObjectToDataMap(JSONObject jsonObj) { // JSONObject를 -> DataMap 으로 변환
        DataMap dataMap = null;
        String key = null;

        if (jsonObj != null && jsonObj.size() > 0) {
            dataMap = new DataMap();

            // Copies each entry as is, so nested objects and arrays stay json-simple values inside
            // the DataMap.
            for (Iterator iterator = jsonObj.keySet().iterator(); iterator.hasNext(); ) {
                key = (String) iterator.next();
                dataMap.put(key, jsonObj.get(key));
            }
        }

        return dataMap;
    }

    public static JSONObject castDataMapToJSONObject(DataMap dataMap) {
        JSONObject jsonObj = new JSONObject();

        try {
            if (dataMap != null && dataMap.size() > 0) {
                String key = null;

                for (Iterator iterator = dataMap.keySet().iterator(); iterator.hasNext(); ) {
                    key = (String) iterator.next();
                    // Values that getJSONType reports as 1 or 2 are stored unchanged; anything
                    // else becomes a Long, a Double or a String, depending on whether Utils
                    // accepts its getString form as an integer, then as a real number.
                    int jsonType = getJSONType(dataMap.get(key));

                    if (jsonType == 1) {
                        jsonObj.put(key, (JSONObject) dataMap.get(key));
                    } else if (jsonType == 2) {
                        jsonObj.put(key, (JSONArray) dataMap.get(key));
                    } else {
                        if (Utils.isInteger(dataMap.getString(key))) {
                            jsonObj.put(key, dataMap.getLong(key));
                        } else if (Utils.isRealNumber(dataMap.getString(key))) {
                            jsonObj.put(key, dataMap.getDouble(key));
                        } else {
                            jsonObj.put(key, dataMap.getString(key));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the loop, and the entries added so far are still returned.
            e.printStackTrace();
        }

        return jsonObj;
    }

    public static JSONArray castListMapToJSONArray(List<DataMap> listMap) {
        JSONArray jsonArr = new JSONArray();

        try {
            if (listMap != null && listMap.size() > 0) {
                DataMap dataMap = null;

                for (int i = 0; i < listMap.size(); i++) {
                    dataMap = listMap.get(i);
                    // Null or empty maps are skipped, so the array can be shorter than the list;
                    // order is otherwise kept.
                    if (dataMap != null && dataMap.size() > 0) {
                        jsonArr.add(castDataMapToJSONObject(dataMap));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArr;
    }

    public static int getJSONType(Object obj) {
        int objType = 0; // 0 : none of JSONObject/JSONArray, 1 : JSONObject, 2 : JSONArray

        try {
            // Classifies by trying casts: a failing cast throws ClassCastException and falls
            // through to the next test, so a JSONArray gives 2 and other objects 0; a null
            // reference casts without error and is reported as 1.
            JSONObject objJSONObject = (JSONObject) obj;
            objType = 1;
        } catch (Exception e1) {
            try {
                JSONArray objJSONArray = (JSONArray) obj;
                objType = 2;
            } catch (Exception e2) {
            }
        }

        return objType;
    }


    /**
     * Parses with org.json rather than json-simple; the JSONObject constructor rejects text that
     * is not an object, and that exception, like any other, leaves the result null.
     */
    public static org.json.JSONObject pgmp2PlugParsingJSON(String jsonStr) {
        org.json.JSONObject jsonObj = null;

        if (jsonStr != null && !jsonStr.isEmpty()) {
            try {
                JSONTokener jsonToken = new JSONTokener(jsonStr);
                jsonObj = new org.json.JSONObject(jsonToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return jsonObj;
    }

}
