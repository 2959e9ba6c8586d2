package com.miremex.automator.modules.ussdlibrary;

import java.util.HashMap;
import java.util.HashSet;

/**
 * What a screen can do with a USSD session: open it with a code, and answer its open dialog.
 */
public interface USSDApi {

    void callUSSDInvoke(String ussdPhoneNumber, HashMap<String, HashSet<String>> map, USSDController.CallbackInvoke callbackInvoke);

    void send(String text, USSDController.CallbackMessage callbackMessage);
}
