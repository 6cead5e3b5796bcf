// Stand-in for the Alipay SDK's pay helper, an outside payment service that is not rebuilt: a
// payment is recorded and answered unpaid (a "支付失败" toast); only a test's own call (answerPaid) makes it paid.
package demo;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PayDemoActivity {

	/** the order numbers asked to be paid */
	public static final List<String> requests = new ArrayList<>();
	/** the order numbers paid (only through answerPaid) */
	public static final List<String> paid = new ArrayList<>();
	private static boolean answerPaid;

	private Activity activity;

	public PayDemoActivity(Activity activity) {
		this.activity = activity;
	}

	/** a test's own call: the next payments succeed */
	public static void answerPaid(boolean yes) {
		answerPaid = yes;
	}

	public void doPay(String orderSn, String subject, String body, String price) {
		requests.add(orderSn);
		if (answerPaid) {
			paid.add(orderSn);
		}
		Toast.makeText(activity, answerPaid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
	}
}
