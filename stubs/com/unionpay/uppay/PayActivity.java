// Stand-in for UnionPay's payment screen class (only named, never started).
package com.unionpay.uppay;

public class PayActivity extends android.app.Activity {
}
