// Stand-in for ultra-pull-to-refresh's PtrClassicFrameLayout (in.srain.cube.views.ptr), with the
// load-more footer the served 1.0.11 lacks: a small working replacement. A PtrFrameLayout with a
// header text at the top and a footer text at the bottom that show the pull, release and refreshing
// states (and the last update time of the related object) while a pull or a refresh runs.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    /** Last refresh time by related object's class name, for this run of the app. */
    private static final Map<String, Long> LAST_UPDATE = new HashMap<String, Long>();

    private final TextView header;
    private final TextView footer;
    private String lastUpdateKey;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        header = makeText(context);
        footer = makeText(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView makeText(Context context) {
        TextView text = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.DKGRAY);
        text.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        text.setVisibility(GONE);
        return text;
    }

    /** The header shows when this object's screen (by its class) last refreshed. */
    public void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateKey = object == null ? null : object.getClass().getName();
    }

    @Override
    protected View getHeaderView() {
        return header;
    }

    @Override
    protected View getFooterView() {
        return footer;
    }

    private String lastUpdateLine() {
        Long time = lastUpdateKey == null ? null : LAST_UPDATE.get(lastUpdateKey);
        if (time == null) {
            return "";
        }
        return "\n上次更新: " + new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    private void show(boolean fromTop, String text) {
        TextView shown = fromTop ? header : footer;
        TextView other = fromTop ? footer : header;
        other.setVisibility(GONE);
        shown.setText(fromTop ? text + lastUpdateLine() : text);
        shown.setVisibility(VISIBLE);
        shown.bringToFront();
    }

    @Override
    protected void onUIPull(boolean fromTop, boolean overThreshold) {
        if (fromTop) {
            show(true, overThreshold ? "释放刷新" : "下拉刷新");
        } else {
            show(false, overThreshold ? "释放加载更多" : "上拉加载更多");
        }
    }

    @Override
    protected void onUIRefreshBegin(boolean fromTop) {
        show(fromTop, fromTop ? "正在刷新..." : "正在加载...");
    }

    @Override
    protected void onUIReset(boolean wasRunning, boolean wasRefresh) {
        if (wasRefresh && lastUpdateKey != null) {
            // This is kept only in memory. The library's classic header writes the time to
            // SharedPreferences, so there it outlasts a restart.
            LAST_UPDATE.put(lastUpdateKey, System.currentTimeMillis());
        }
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }
}
