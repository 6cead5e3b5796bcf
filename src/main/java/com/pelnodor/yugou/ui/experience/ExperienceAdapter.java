/*
 * Fills a ListView with one row per ExperienceListBean, showing its texts, its image and the
 * application outcome. getView reuses rows through a ViewHolder kept as the row's tag, and it maps
 * the isapplyok code to status texts and to whether the report button shows. That button opens
 * ContactActivity with the record's did and a from code. setData swaps the list reference, and
 * notifyDataSetChanged is still needed afterwards so the ListView redraws.
 */
package com.pelnodor.yugou.ui.experience;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.ContactActivity;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExperienceAdapter extends BaseAdapter {

    private Context context;

    private List<ExperienceListBean> list;
    boolean isShowCollection=true;
    public ExperienceAdapter(Context context, List<ExperienceListBean> list) {
        this.context = context;
        this.list = list;
    }
    public ExperienceAdapter(Context context, List<ExperienceListBean> list,boolean isShowCollection) {
        this.context = context;
        this.list = list;
        this.isShowCollection=isShowCollection;
    }
    public void setData(List<ExperienceListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        // getItem and getView still index the list directly.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder as its tag, so only a fresh row is inflated
        // and bound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.experience_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExperienceListBean exlist = list.get(position);
        // Prefixing with an empty string turns each value into text, and string concatenation
        // shows a null field as the word null.
        holder.orderItemName.setText(""+exlist.getOname());
        holder.color.setText(""+exlist.getEname());
        holder.type.setText(""+exlist.getDname());
        holder.createDate.setText(""+exlist.getCreatetime());
        // The image address is a fixed prefix plus navigateImg1, and ImageLoader loads it
        // asynchronously into the row's image view.
        ImageLoader.getInstance().displayImage("http://cdn.example/"+""+exlist.getNavigateImg1(), holder.orderItemImage);

        // isapplyok 1 shows the report button, with its label chosen by whether dcontent is empty.
        // Any other value hides the button.
        if(exlist.getIsapplyok()==1){
            holder.look.setVisibility(View.VISIBLE);
            if(StringUtil.isEmpty(exlist.getDcontent())){

                holder.lookReport.setText("填写体验报告");
            }else{
                holder.lookReport.setText("查看体验报告");
            }
        }else{
            holder.look.setVisibility(View.GONE);
        }
        String textState="";
        String textType="当前状态:";

        // Codes 1, 0 and 2 each add their own wording. Any other code leaves orderItemSn as the
        // bare prefix and orderItemState empty.
        if(exlist.getIsapplyok()==1){
            textType+="恭喜您，获得体验资格";
            textState+="已中奖";
        }else if(exlist.getIsapplyok()==0){
            textType+="等待结果";
            textState+="等待开奖";
        }else if(exlist.getIsapplyok()==2){
            textType+="很遗憾,您未获得体验资格";
            textState+="未中奖";
        }
        holder.orderItemSn.setText(textType);
        holder.orderItemState.setText(textState);
        // A new listener is set on every bind, so a recycled row never keeps the previous
        // position. The listener rereads the list when it is clicked.
        holder.look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contactData=new Intent(context, ContactActivity.class);
                contactData.putExtra("id",list.get(position).getDid());
                // from is 12 when the record has no report content yet and 11 when it has some,
                // matching the two button labels above.
                if(StringUtil.isEmpty(list.get(position).getDcontent())){
                    contactData.putExtra("from",12);
                }else {
                    contactData.putExtra("from",11);
                }

                context.startActivity(contactData);

            }
        });

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.order_item_sn)
        CustomFontTextView orderItemSn;
        @Bind(R.id.order_item_state)
        CustomFontTextView orderItemState;
        @Bind(R.id.order_item_image)
        ImageView orderItemImage;
        @Bind(R.id.order_item_name)
        CustomFontTextView orderItemName;
        @Bind(R.id.color)
        CustomFontTextView color;
        @Bind(R.id.type)
        CustomFontTextView type;
        @Bind(R.id.createDate)
        TextView createDate;
        @Bind(R.id.lookReport)
        TextView lookReport;
        @Bind(R.id.look)
        RelativeLayout look;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
