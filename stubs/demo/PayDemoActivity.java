// Stand-in for the Alipay SDK sample's demo.PayDemoActivity: doPay reaches no payment service and answers unpaid
// ("支付失败"); only a test's own call (setPaid) makes it answer paid.
package demo;

import android.app.Activity;
import android.widget.Toast;

public class PayDemoActivity {

	private static boolean paid;
	private static String lastOrderSn;
	private final Activity activity;

	public PayDemoActivity(Activity activity) {
		this.activity = activity;
	}

	public static void setPaid(boolean paid) {
		PayDemoActivity.paid = paid;
	}

	public static String lastOrderSn() {
		return lastOrderSn;
	}

	public void doPay(String orderSn, String subject, String body, String price) {
		lastOrderSn = orderSn;
		Toast.makeText(activity, paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
	}
}
