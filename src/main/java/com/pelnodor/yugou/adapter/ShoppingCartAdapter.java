/*
 * Shows each cart entry as a row with image, name, label, unit price, colour, size, quantity and
 * line total, and lets the user change the quantity, delete the row, tick it or open its product
 * page. Each action edits the CartInfo in the shared list and writes quantity changes and
 * deletions through SqliteHelper. It then calls setNumPrice, which sums the line totals of ticked
 * entries and pushes the sum to one of two cart activities chosen by isShopping. Check toggles
 * also push whether every entry is ticked to that same activity, and deletion also posts a
 * "cartUpdate" event on EventBus.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.product.CartInfo;
import com.pelnodor.yugou.entity.product.Store;
import com.pelnodor.yugou.sqlite.SqliteHelper;
import com.pelnodor.yugou.ui.activity.FragmenShoppingCartActivity;
import com.pelnodor.yugou.ui.activity.Product_ShoppingCartActivity;
import com.pelnodor.yugou.ui.product_new.Product_new_Activity;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class ShoppingCartAdapter extends BaseAdapter {
    private Context context;
    private List<CartInfo> beans;
    /**
     * Running total of ticked line totals, rebuilt from zero on every setNumPrice call.
     */
    private float numprice = 0;
    private SqliteHelper sqliteHelper;
    /**
     * Only stored and returned by its accessor pair; nothing else in this class reads it.
     */
    private Map<Integer, Store> mapStore;
    /**
     * Scratch values shared by the minus and plus click handlers; each handler reloads them from
     * the clicked entry before use, so nothing carries over between clicks.
     */
    private int inventory;
    private int number;

    public ShoppingCartAdapter(Context context, List<CartInfo> beans) {
        this.context = context;
        this.beans = beans;
        // Opens the helper on the "stores" database with version 2; every delete and update below
        // goes through this one instance.
        sqliteHelper = new SqliteHelper(context, "stores", null, 2);
    }

    /**
     * Replaces the list reference and redraws; totals are not recalculated here, so callers that
     * need fresh totals must call setNumPrice.
     */
    public void setData(List<CartInfo> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    public Map<Integer, Store> getMapStore() {
        return mapStore;
    }

    public void setMapStore(Map<Integer, Store> mapStore) {
        this.mapStore = mapStore;
    }

    public List<CartInfo> getData() {
        return beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_shopping_cart,
                    null);
            holder.productName = (CustomFontTextView) view
                    .findViewById(R.id.productName);

            holder.lableName = (CustomFontTextView) view
                    .findViewById(R.id.lableName);

            holder.price = (CustomFontTextView) view.findViewById(R.id.price);
            holder.color = (CustomFontTextView) view.findViewById(R.id.color);
            holder.numPrice = (CustomFontTextView) view.findViewById(R.id.numPrice);
            holder.textView_num = (TextView) view.findViewById(R.id.textView_num);
            holder.size = (CustomFontTextView) view.findViewById(R.id.size);
            holder.image1 = (ImageView) view.findViewById(R.id.image1);
            holder.imageView_delete = (ImageView) view.findViewById(R.id.imageView_delete);
            holder.imageView_plus = (ImageView) view.findViewById(R.id.imageView_plus);
            holder.imageView_add = (ImageView) view.findViewById(R.id.imageView_add);
            holder.checked = (CheckBox) view.findViewById(R.id.checked);
            view.setTag(holder);
        } else {

            holder = (Holder) view.getTag();
        }
        ImageLoader.getInstance().displayImage(beans.get(position).getProductImgPath(), holder.image1, DisplayImageOptionsUtil.getDisplayImageOptions());
        holder.productName.setText(beans.get(position).getBrandGoodsName());
        holder.lableName.setText(beans.get(position).getLabelName());
        // Price and line total are shown with ￥ before the number and 元 after it.
        holder.price.setText("￥" + beans.get(position).getPrice() + "元");
        holder.color.setText(beans.get(position).getGoodsColor());
        holder.size.setText(beans.get(position).getDimension());
        holder.textView_num.setText("" + beans.get(position).getQuantity());
        holder.numPrice.setText("￥" + beans.get(position).getNumPrice() + "元");

        holder.imageView_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the stored record first and then the in-memory entry, so the recomputed
                // total no longer counts the deleted line, and the redraw rebinds the remaining
                // rows at their shifted positions.
                sqliteHelper.delete(new Store(beans.get(position).getId(), 2));
                beans.remove(position);
                setNumPrice();

                EventBus.getDefault().post("cartUpdate");
                // 数据集变化后,通知适配器
                notifyDataSetChanged();
            }
        });

        final Holder finalHolder = holder;
        holder.checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //存状态
                if (b) {
                    beans.get(position).setIsChecked(true);

                } else {
                    beans.get(position).setIsChecked(false);

                }

                // Sets the box to the flag just stored, which equals its current state, so this
                // changes nothing visible.
                finalHolder.checked.setChecked(beans.get(position).getIsChecked());
                setNumPrice();
                // isShopping defaults to false, so unless a caller sets it the all-ticked flag
                // goes to FragmenShoppingCartActivity.
                if(isShopping){
                    Product_ShoppingCartActivity.setCheck(isCheckAll() ? true : false);
                }else{
                    FragmenShoppingCartActivity.setCheck(isCheckAll() ? true : false);
                }

            }
        });


        holder.image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Product_new_Activity.class);
                // Opens the product page with type -1 and the brand goods id passed as a string.
                intent.putExtra("type", -1);
                intent.putExtra("productId", String.valueOf((beans.get(position).getBrandGoodsId())));
                context.startActivity(intent);
            }
        });
        // The check listener is attached above, so when a recycled box holds the other state this
        // call runs it, storing the same flag and pushing totals again.
        if (beans.get(position).getIsChecked()) {
            holder.checked.setChecked(true);

        } else {
            holder.checked.setChecked(false);

        }
        //数量减
        holder.imageView_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number = beans.get(position).getQuantity();

                // Quantity only goes down while it is above 1, so this button never takes it below
                // 1; at 1 a click does nothing.
                if (number > 1) {
                    number--;
                    finalHolder.textView_num.setText(String.valueOf(number));
                    beans.get(position).setQuantity(number);
                    // The line total is recomputed as unit price times the new quantity, e.g.
                    // price 15 with quantity going from 3 to 2 gives 30.
                    beans.get(position).setNumPrice(beans.get(position).getPrice() * number);

                    // Persists the new quantity under the entry id before the list is redrawn and
                    // the totals are pushed.
                    sqliteHelper.update(new Store(beans.get(position).getId(), number));
                    notifyDataSetChanged();
                                    setNumPrice();

                }
            }
        });
        holder.imageView_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                number = beans.get(position).getQuantity();
                inventory = beans.get(position).getInventory();

                // Quantity may rise only while it is below the entry's inventory; e.g. with
                // inventory 3 a quantity of 2 becomes 3, and the next click shows the out-of-stock
                // toast instead.
                if (number < inventory) {

                    number++;
                                    beans.get(position).setQuantity(number);
                    finalHolder.textView_num.setText(String.valueOf(number));
                    beans.get(position).setNumPrice(beans.get(position).getPrice() * number);
                    sqliteHelper.update(new Store(beans.get(position).getId(), number));
                    notifyDataSetChanged();
                    setNumPrice();

                } else {

                    DialogUtil.showToast(context, "库存不够了！");
                }

            }
        });
        return view;
    }

    /**
     * Sums only ticked entries, e.g. ticked lines of 60 and 15 plus an unticked 40 give 75, and an
     * empty list gives 0; the result goes to the activity picked by isShopping.
     */
    public void setNumPrice() {
        numprice = 0;
        for (CartInfo cartInfo : beans) {
            if (cartInfo.getIsChecked()) {
                numprice += cartInfo.getNumPrice();
            }
        }
        if(isShopping){
            Product_ShoppingCartActivity.setNumPrice(numprice);
        }else{
            FragmenShoppingCartActivity.setNumPrice(numprice);
        }

    }

    /**
     * Returns true only if no entry is unticked, stopping at the first unticked one; an empty list
     * therefore returns true.
     */
    public boolean isCheckAll() {

        boolean ischecked = true;
        for (CartInfo cartInfo : beans) {
            if (!cartInfo.getIsChecked()) {
                ischecked = false;
                break;
            }
        }
        return ischecked;

    }

    /**
     * Caches one row's child views so recycled rows skip the findViewById lookups.
     */
    class Holder {
        private CustomFontTextView productName;// 产品名

        private CustomFontTextView color;// 颜色

        private CustomFontTextView size;// 尺寸

        private CustomFontTextView lableName;// 品牌
        private CustomFontTextView price; // 价格
        ImageView imageView_delete, imageView_plus, imageView_add;

        TextView textView_num;

        private CustomFontTextView numPrice;// 价格

        ImageView image1;

        private CheckBox checked;

    }
    /**
     * Chooses which cart activity receives totals and the all-ticked flag: true sends them to
     * Product_ShoppingCartActivity, false to FragmenShoppingCartActivity.
     */
    public boolean isShopping;

}
