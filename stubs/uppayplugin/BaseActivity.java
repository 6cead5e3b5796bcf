// Stand-in for the UnionPay plugin sample's uppayplugin.BaseActivity: fetching the trade number (run) reaches no
// payment server, so the plugin is never started and the order stays unpaid.
package uppayplugin;

import android.app.Activity;
import android.widget.TextView;

public abstract class BaseActivity extends com.bm.gplat.BaseActivity implements Runnable {

	private String orderSn;

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public abstract void doStartUnionPayPlugin(Activity activity, String tn, String mode);

	public abstract void updateTextView(TextView tv);

	@Override
	public void run() {
	}
}
