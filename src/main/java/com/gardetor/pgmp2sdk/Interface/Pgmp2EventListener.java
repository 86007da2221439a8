package com.gardetor.pgmp2sdk.Interface;

/**
 * The game's side of the SDK's callbacks. The game hands it in to Pgmp2Sdk.init.
 */
public interface Pgmp2EventListener {
    void Pgmp2UnityLoginListener(String code, String guid, String idsort, String is_guest, String email);

    void Pgmp2UnityLogoutListener(String code);

    void Pgmp2UnityNoLoginCloseListener(String code);
}
