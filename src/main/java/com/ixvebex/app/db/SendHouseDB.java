package com.ixvebex.app.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The houses already sent as a card to each chat partner, kept in the "sended_house" file that
 * sign-out clears.
 */
public class SendHouseDB {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sended_house", Context.MODE_PRIVATE);
    }

    public static void saveSendedHouse(Context context, String toUserId, String houseId) {
        // The set returned by getStringSet must not be modified, so a copy takes the new id and is
        // written back. An unknown partner starts from an empty set.
        Set<String> sent = new HashSet<>(prefs(context).getStringSet(toUserId, new HashSet<String>()));
        sent.add(houseId);
        // commit writes synchronously, so a checkHasSend right after sees the new id.
        prefs(context).edit().putStringSet(toUserId, sent).commit();
    }

    public static boolean checkHasSend(Context context, String toUserId, String houseId) {
        // An unknown partner yields an empty set, so the answer is false.
        return prefs(context).getStringSet(toUserId, new HashSet<String>()).contains(houseId);
    }
}
