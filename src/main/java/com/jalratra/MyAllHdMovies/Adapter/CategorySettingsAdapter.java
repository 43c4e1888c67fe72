package com.jalratra.MyAllHdMovies.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalratra.MyAllHdMovies.Models.CategoryModel;
import com.jalratra.MyAllHdMovies.R;
import com.jalratra.MyAllHdMovies.Utils.MySetting;
import com.jalratra.MyAllHdMovies.Utils.VideoHistory;

import java.util.List;

/**
 * Lists every category with a checkbox and its order number. Ticking or unticking a row writes
 * straight to VideoHistory and sets the MySetting settings flag.
 */
public class CategorySettingsAdapter extends RecyclerView.Adapter<CategorySettingsAdapter.MyViewHolder> {

    private List<CategoryModel> categoryModelList;
    private Context context;
    VideoHistory database;
    /**
     * One counter shared by all rows. A bound checked row raises it to that row's order, so binding
     * a row again leaves it as it is. It goes up each time a box is ticked, and down when a box is
     * unticked. A newly ticked category takes the value after the increment.
     */
    int order=0;
    MySetting mySetting;
    public CategorySettingsAdapter(List<CategoryModel> itemModelList, Context context) {
        this.categoryModelList = itemModelList;
        this.context = context;
        database = new VideoHistory(context);
        mySetting=new MySetting(context);
    }
    public void updateAdapter(List<CategoryModel> model) {
        this.categoryModelList=  model;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

//        Load recyclerView Layout
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_category_setting_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategorySettingsAdapter.MyViewHolder holder, int position) {

//        Get ItemModel
        final CategoryModel model = categoryModelList.get(position);
//        Set Values
        holder.categoryTextView.setText(model.getVideoCategory());
        // A recycled holder still has the listener of the category it showed before. It is
        // dropped, so setting this row's state below writes nothing.
        holder.isCheckedCheckBox.setOnCheckedChangeListener(null);
        // Only a non-null flag together with an order other than "0" ticks the box and shows the
        // stored order.
        if(model.getIsCategoryChecked()!=null){
            if(!model.getCategoryOrder().equals("0")) {
                holder.isCheckedCheckBox.setChecked(true);
                holder.orderTextView.setText(String.valueOf(model.getCategoryOrder()));
                order = Math.max(order, Integer.parseInt(model.getCategoryOrder()));
            }

        }else{
            holder.isCheckedCheckBox.setChecked(false);
            holder.orderTextView.setText("");
        }

        // Attached after the initial checked state is set above, so that state does not fire this
        // listener's database write.
        holder.isCheckedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    order++;
                    holder.orderTextView.setText(String.valueOf(order));
                    // The category is stored with flag 1 and the current counter. For example,
                    // with two categories already counted, the next one ticked is saved with order
                    // 3.
                    database.insertCategories(model.getVideoCategory(),1,order);
                    // The row keeps its state when it is bound again.
                    model.setIsCategoryChecked(1);
                    model.setCategoryOrder(String.valueOf(order));
                }else{
                    order--;
                    holder.orderTextView.setText("");
                    database.deleteCategory(model.getVideoCategory());
                    model.setIsCategoryChecked(null);
                }
                // Set on every toggle, whether the box was ticked or unticked.
                mySetting.setIsFromSettings(true);
            }
        });

    }


    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView categoryTextView,orderTextView;
        CheckBox isCheckedCheckBox;

        public MyViewHolder(View view) {
            super(view);

//              initialize child Views

            orderTextView = view.findViewById(R.id.setting_cat_order);
            categoryTextView = view.findViewById(R.id.setting_category);
            isCheckedCheckBox = view.findViewById(R.id.setting_cat_checked);

        }
    }
}
