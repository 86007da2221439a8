/*
 * Holds fixed SDK settings as constants: a log tag that the download code uses for every log line,
 * a version label, a user-agent value, a context path, a storage directory path, a company name, a
 * key string and lists of production and development server endpoints; it has no behaviour of its
 * own.
 */
package com.gardetor;

public class ProjectConfig {

    public static final String SDK_PGMP_AES_KEY_AppData = "AES_KEY_16_CHARS";

    public static final String SDK_PGMP_COMPANY_NAME = "예시컴퍼니";

    public static final String SDK_PGMP_TAG = "PGMP2SDK";
    public static final String SDK_PGMP_contextPath = "/pgp4";
    public static final String SDK_PGMP_VERSION = "pgmp2sdk_v2.9.7.50";
    public static final String SDK_PGMP_USER_AGENT = "PGP";

    public static final String ExternalStorageUtilsSaveDirPath = "/com.gardetor/pgmp2sdk";

    public static final String SDK_PGMP_realApiLBUrl = "http://lb.api.example:9090";
    /**
     * Twelve production endpoints, four ports on each of three hosts.
     */
    public static final String[] SDK_PGMP_realApiRandomUrlList = new String[]{
    	"http://203.0.113.14:9091",
            "http://203.0.113.14:9092", "http://203.0.113.14:9093", "http://203.0.113.14:9094",
            "http://203.0.113.15:9091", "http://203.0.113.15:9092", "http://203.0.113.15:9093", "http://203.0.113.15:9094",
            "http://203.0.113.20:9091", "http://203.0.113.20:9092", "http://203.0.113.20:9093", "http://203.0.113.20:9094"
    };
    public static final String[] SDK_PGMP_devApiHttpUrlList = new String[]{"http://alpha.api.example:8999" , "http://203.0.113.11:8999"};
}
