/*
 * Lists purchase rate plans, each row showing the plan description and its price. When a discount
 * applies, the row shows the discounted price with the full price struck through beside it.
 * onBindViewHolder parses each plan's price and discountprice strings as floats and builds the
 * price texts from them. Rows have no click handling here.
 */
package talnevik.tv.aniruddhatv;

import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Adapter_PurchasPlan extends RecyclerView.Adapter<Adapter_PurchasPlan.MasonryView> {

    ArrayList<Model_RatePlan> ratePlans;
    public Adapter_PurchasPlan(ArrayList<Model_RatePlan> ratePlans) {
        this.ratePlans = ratePlans;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MasonryView onCreateViewHolder(ViewGroup parent, int i) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recylce_purchase_plan, parent, false);

        return new MasonryView(view);
    }
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MasonryView holder, final int position) {
        holder.textBookName.setId(position);
        // Only the first row clears txtBookCount before filling it. Apart from that, both branches
        // run the same steps.
        if (position==0){
            holder.txtBookCount.setText(Html.fromHtml(""));
            // Both strings must parse as floats, or NumberFormatException is thrown. A price of
            // "500" with a discount of "100" gives disop 400.0 and prialone 500.0.
            float disop=  Float.parseFloat(ratePlans.get(position).getPrice())-Float.parseFloat(ratePlans.get(position).getDiscountprice());
            float prialone=  Float.parseFloat(ratePlans.get(position).getPrice())  ;
            // The test is on the exact string "0", so a discount of "0.0" still takes the discount
            // path and shows the price minus zero.
            if (!ratePlans.get(position).getDiscountprice().equals("0")){
                holder.id_txtPrice.setText("Pipasa 3 Discount Price "+disop +" Rs.");
                holder.txtBookCount.setText(prialone +" Rs.");
                // OR adds strike-through to the existing paint flags. With the numbers above, the
                // row reads "Pipasa 3 Discount Price 400.0 Rs." next to a struck-through "500.0
                // Rs.".
                holder.txtBookCount.setPaintFlags(holder.txtBookCount.getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                holder.id_txtPrice.setText(prialone +" Rs.");
            }
        }

        else{
            float disop=  Float.parseFloat(ratePlans.get(position).getPrice())-Float.parseFloat(ratePlans.get(position).getDiscountprice());
            float prialone=  Float.parseFloat(ratePlans.get(position).getPrice())  ;
            if (!ratePlans.get(position).getDiscountprice().equals("0")){
                holder.id_txtPrice.setText("Pipasa 3 Discount Price "+disop +" Rs.");
                holder.txtBookCount.setText(prialone +" Rs.");

                holder.txtBookCount.setPaintFlags(holder.txtBookCount.getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);
            }
            else{
                holder.id_txtPrice.setText(prialone +" Rs.");
            }
        }

        // The description is set last, after the price texts, for every row.
        holder.textBookName.setText(ratePlans.get(position).getDesc());


    }
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return ratePlans.size();
    }
    class MasonryView extends RecyclerView.ViewHolder {

        TextView textBookName,txtBookCount,id_txtPrice;

        public MasonryView(View itemView) {
            super(itemView);
            textBookName = itemView.findViewById(R.id.id_txtViewBookName);
            txtBookCount = itemView.findViewById(R.id.id_txtBookCount);
            id_txtPrice = itemView.findViewById(R.id.id_txtPrice);
        }
    }
}
