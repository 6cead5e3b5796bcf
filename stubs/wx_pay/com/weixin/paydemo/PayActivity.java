// Stand-in for the WeChat pay sample's PayActivity: genPayReq sends no request to WeChat, so nothing is paid.
package wx_pay.com.weixin.paydemo;

import android.content.Context;

public class PayActivity {

	public PayActivity(Context context) {
	}

	public void genPayReq(String prepayId) {
	}
}
