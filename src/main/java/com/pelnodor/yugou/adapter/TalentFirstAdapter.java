/*
 * Adapter over a list of FirstBean items that, for each position, inflates a talent_firstadpter
 * row and puts no data into it. The three constructors all store the context, the list, half of
 * the given width and the flag, and differ only in also keeping a SharPopWindow listener or a city
 * flag. setData only replaces the list reference, and the list view shows the new data on its next
 * refresh. While the list is null getCount still reports 5 rows, so getItem must not be called in
 * that state.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.FirstBean;
import com.pelnodor.yugou.util.FixedSpeedScroller;
import com.pelnodor.yugou.views.SharPopWindow;

import java.util.List;

public class TalentFirstAdapter extends BaseAdapter {
    private Context context;
    private List<FirstBean> brandBeans;
    private SharPopWindow.backListner backListner;
    private int width, flag;
    FixedSpeedScroller mScroller = null;
    public int STATRVIEWNUMBER = 0;
    private boolean isCity;

    public TalentFirstAdapter(Context context, List<FirstBean> brandBeans, int width, int flag) {
        this.context = context;
        this.brandBeans = brandBeans;
        // Stored width is half the given value by integer division: 720 becomes 360, and 721 also
        // becomes 360.
        this.width = width / 2;
        this.flag = flag;
    }


    public TalentFirstAdapter(Context context, List<FirstBean> brandBeans, int width, int flag, SharPopWindow.backListner backListner) {
        this.context = context;
        this.brandBeans = brandBeans;
        this.width = width / 2;
        this.flag = flag;
        this.backListner = backListner;
    }

    public TalentFirstAdapter(Context context, List<FirstBean> brandBeans, int width, int flag, boolean city) {
        this.context = context;
        this.brandBeans = brandBeans;
        this.width = width / 2;
        this.flag = flag;
        this.isCity = city;
    }


    public void setData(List<FirstBean> brandBeans) {
        this.brandBeans = brandBeans;
    }


    @Override
    public int getCount() {
        // A null list still gives five rows, each an empty inflated layout.
        return brandBeans != null ? brandBeans.size() : 5;
    }

    @Override
    public Object getItem(int position) {
        // Throws when the list is null or the position is outside the list.
        return brandBeans.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // First use of a row creates an empty Holder and keeps it in the tag; recycled rows get
        // the stored one back.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.talent_firstadpter, null);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        return view;
    }

    class Holder {


    }
}
