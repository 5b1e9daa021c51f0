// Stand-in for the Play Store's purchase screen: answers cancelled by the user, unless a test made the store paid.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StorePurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent paid = StoreStandIn.purchase(getIntent());
            if (paid == null) {
                setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
            } else {
                setResult(RESULT_OK, paid);
            }
        } catch (Exception e) {
            setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 6));
        }
        finish();
    }
}
