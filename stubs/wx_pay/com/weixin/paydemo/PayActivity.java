// Stand-in for the WeChat Pay SDK's pay helper, an outside payment service that is not rebuilt:
// a payment is recorded and answered unpaid; only a test's own call (answerPaid) makes it paid.
package wx_pay.com.weixin.paydemo;

import android.content.Context;

import com.pelnodor.yugou.entity.OrderBean;

import java.util.ArrayList;
import java.util.List;

public class PayActivity {

	/** the order numbers asked to be paid */
	public static final List<String> requests = new ArrayList<>();
	/** the order numbers paid (only through answerPaid) */
	public static final List<String> paid = new ArrayList<>();
	private static boolean answerPaid;

	private String orderSn;

	public PayActivity(Context context, Object handler) {
	}

	public PayActivity(Context context) {
	}

	/** a test's own call: the next payments succeed */
	public static void answerPaid(boolean yes) {
		answerPaid = yes;
	}

	public void setOrderBean(OrderBean orderBean) {
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	/** the older screens pay by the prepay id the server gave */
	public void genPayReq(String prepayId) {
		requests.add(prepayId);
		if (answerPaid) {
			paid.add(prepayId);
		}
	}

	public void goPay() {
		requests.add(orderSn);
		if (answerPaid) {
			paid.add(orderSn);
		}
	}
}
