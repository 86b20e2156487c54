/*
 * Reads the device's active SIM subscriptions from SubscriptionManager and turns each one into a
 * SubscriptionData with MCC, MNC, data-roaming flag and carrier name. The service call goes
 * through ServiceHelper.fetchService, and a null list from it gives an empty result instead of
 * null.
 */
package com.yandex.metrica.impl.telephony;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.yandex.metrica.DoNotInline;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.M)
@DoNotInline
public final class ActiveSubscriptionReader {

    public static final ActiveSubscriptionReader instance = new ActiveSubscriptionReader();

    private ActiveSubscriptionReader() {}

    public static final List<SubscriptionData> getActiveSubscriptions(Context context) {
        List<SubscriptionData> list;
        List<SubscriptionInfo> subscriptionInfoList = (List<SubscriptionInfo>) ServiceHelper.fetchService(
            (SubscriptionManager subscriptionManager) -> subscriptionManager.getActiveSubscriptionInfoList(),
            context,
            "telephony_subscription_service",
            "getting active subcription info list",
            "SubscriptionManager"
        );
        if (subscriptionInfoList != null) {
            // The starting capacity comes from CollectionUtils, using the list's size with 10 as
            // the fallback.
            list = new ArrayList<>(CollectionUtils.instance.sizeOrDefault(subscriptionInfoList, 10));
            for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                CharSequence carrierName = subscriptionInfo.getCarrierName();
                // From API level 29 the MCC and MNC come from SubscriptionInfoCompat, and below
                // that the int getters are boxed. Only a data-roaming value of 1 counts as true. A
                // null carrier name stays null.
                list.add(
                    new SubscriptionData(
                        ServiceHelper.isApiLevelAtLeast(29)
                            ? SubscriptionInfoCompat.getMcc(subscriptionInfo)
                            : Integer.valueOf(subscriptionInfo.getMcc()),
                        ServiceHelper.isApiLevelAtLeast(29)
                            ? SubscriptionInfoCompat.getMnc(subscriptionInfo)
                            : Integer.valueOf(subscriptionInfo.getMnc()),
                        subscriptionInfo.getDataRoaming() == 1,
                        carrierName != null ? carrierName.toString() : null
                    )
                );
            }
        } else {
            // Callers get a list here, never null.
            list = CollectionUtils.instance.emptyList();
        }
        return list;
    }
}
