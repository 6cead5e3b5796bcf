/*
 * Shows a list of top-level product categories; each row holds the category name and a nested grid
 * of its child categories. Tapping the name block opens QueryActivity for that category, and
 * tapping a grid cell opens it for the child in that cell. Both paths go through queryProduct,
 * which passes the category id and name as extras. Every bind gives the row's grid a new
 * TypeGridAdapter built from that category's children.
 */
package com.pelnodor.yugou.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.product.ProductType;
import com.pelnodor.yugou.ui.QueryActivity;
import com.pelnodor.yugou.views.Line_Scroll_GridView;

import java.util.List;

public class ProductTyoeAdapter extends BaseAdapter {
    private List<ProductType> newsBeans;
    /**
     * Application context, used only to inflate rows; activities are started through the stored
     * Activity instead.
     */
    private Context c;
    private LayoutInflater layoutInflater;
    /**
     * Holds only the grid adapter made in the latest getView call; each row's grid keeps its own
     * adapter.
     */
    private TypeGridAdapter typeGridAdapter;
    private Activity activity;

    public ProductTyoeAdapter(List<ProductType> news, Activity activity) {
        this.newsBeans = news;
        this.c = activity.getApplicationContext();
        layoutInflater = LayoutInflater.from(c);
        this.activity = activity;
    }

    public List<ProductType> getnewsBeans() {
        return newsBeans;
    }

    public void setNewsBeans(List<ProductType> newBeans) {
        // The list is swapped without a redraw, so callers call notifyDataSetChanged themselves.
        this.newsBeans = newBeans;
    }

    @Override
    public int getCount() {
        return newsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return newsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertview == null) {
            convertview = layoutInflater.inflate(R.layout.product_type_item, null);
            holder = new ViewHolder();
            holder.myCridView = (Line_Scroll_GridView) convertview.findViewById(R.id.myCridView);
            holder.namePar = (TextView) convertview.findViewById(R.id.namePar);
            holder.relativeLayout1 = (RelativeLayout) convertview.findViewById(R.id.relativeLayout1);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        holder.namePar.setText(newsBeans.get(position).getName());
        typeGridAdapter = new TypeGridAdapter(activity, newsBeans.get(position).getListProductType());
        holder.myCridView.setAdapter(typeGridAdapter);
        // Both listeners are replaced on each bind, so a recycled row acts on its new position;
        // they read newsBeans only when tapped.
        holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryProduct(newsBeans.get(position).getId(), newsBeans.get(position).getName());
            }
        });
        holder.myCridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos is the cell index within the nested grid, applied to the same child list the
                // grid's adapter was built from.
                queryProduct(newsBeans.get(position).getListProductType().get(pos).getId(), newsBeans.get(position).getListProductType().get(pos).getName());
            }
        });
        return convertview;
    }

    public void queryProduct(int definedtionCategoryId, String name) {
        // The stored Activity starts QueryActivity with an int extra categoryId and a string extra
        // name.
        Intent intent = new Intent(activity, QueryActivity.class);
        intent.putExtra("categoryId", definedtionCategoryId);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    /**
     * Row view cache kept on the row's tag; myCridView is the nested grid of child categories.
     */
    public static class ViewHolder {
        TextView namePar;// 父bean名字
        Line_Scroll_GridView myCridView;
        RelativeLayout relativeLayout1;
    }
}
