/*
 * Fills CreditsActivity's usable and expiring score views from a CreditsDetail reply. A null
 * reply, a code other than 100 or missing data all end in one failure toast.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.json.CreditsDetail;
import com.telranex.android.model.json.result.CreditsDetailResult;

class CreditsCallback implements CallBackInterface {

    @Override
    public Object callBack(Object wrapperObject) {
        try {
            // Every failure goes to the single catch below, including a reply of another type,
            // which throws ClassCastException here.
            CreditsDetail response = (CreditsDetail) wrapperObject;
            if (wrapperObject == null) {
                throw new Exception();
            }
            if (response.getCode() != 100) {
                throw new Exception();
            }
            if (response.getData() == null) {
                throw new Exception();
            }
            CreditsDetailResult detailResult = response.getData();
            // Concatenating with an empty string turns the value into text, because setText with
            // an int would be read as a resource id.
            activity.usableScoreView.setText(detailResult.getUsablesocre() + "" );
            activity.expiringScoreView.setText(detailResult.getExpiringscore() + "积分即将到期");
        } catch (Exception e) {
            AppUtils
                    .showToast("积分获取失败，请稍后再试！", false);
        }
        return null;
    }

    CreditsCallback(CreditsActivity activity) {
        this.activity = activity;
    }

    final CreditsActivity activity;
}
