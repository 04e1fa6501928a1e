/*
 * A searchable list adapter that shows RowItem rows, each with a title, a description and an icon.
 * It keeps the full list and a visible list, and getCount, getItem and getItemId all read the
 * visible one. The Filter builds a new visible list from the full list, and publishResults swaps
 * it in and calls notifyDataSetChanged so the list redraws. The row's group kind picks the icon.
 */
package CustomAdapter;

import Structure.RowItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralridor.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterAddPrzedmiar extends BaseAdapter implements Filterable {

    private Context context;

    private List<RowItem> rowItems; //the original values
    private List<RowItem> rowItemsFiltered; //the filtered values

    public AdapterAddPrzedmiar(Context context, List<RowItem> items) {
        this.context = context;
        this.rowItems = items;
        // Both fields point to the same list until the first filter result arrives. Filtering
        // never changes rowItems; it only replaces rowItemsFiltered.
        this.rowItemsFiltered = items;
    }

    /* private view holder class */
    private class ViewHolder {
        ImageView imageView;
        TextView txtDesc;
        TextView txtTitle;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // On a fresh row the child views are found once and cached in the view's tag. A recycled
        // convertView reuses that holder, so findViewById is not repeated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.txtDesc = (TextView) convertView.findViewById(R.id.desc);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        RowItem rowItem = (RowItem) getItem(position);
        holder.txtDesc.setText(rowItem.getDesc());
        holder.txtTitle.setText(rowItem.getTitle());
        holder.imageView.setVisibility(View.VISIBLE);
        // przedmiar rows get the add icon. group and every other kind get the submit icon.
        switch (rowItem.getGroupKind()) {
            case group:
                holder.imageView.setImageResource(R.drawable.beforemeasuresubmit);
                break;
            case przedmiar:
                holder.imageView.setImageResource(R.drawable.beforemeasureadd);
                break;
            default:
                holder.imageView.setImageResource(R.drawable.beforemeasuresubmit);

        }
        return convertView;
    }

    @Override
    public int getCount() {
        return rowItemsFiltered.size();
    }

    @Override
    public Object getItem(int position) {

        return rowItemsFiltered.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is the index of the first element equal to the item, so it equals position unless
        // an equal RowItem appears earlier. For example, equal items at 0 and 3 both give ID 0.
        return rowItemsFiltered.indexOf(getItem(position));
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs after performFiltering. The whole visible list is replaced by the list that
                // call built, not merged into it.
                rowItemsFiltered = (List<RowItem>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filteredResult = new FilterResults();
                List <RowItem> rowItemsFiltered = new ArrayList <RowItem> ();
                // Matching is a case-insensitive prefix test on the title. For example, "ab" keeps
                // "Abc" and "ABx" but not "Cab".
                if (constraint != null && constraint.length() != 0) {
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < rowItems.size(); i++) {

                        if (rowItems.get(i).getTitle().toLowerCase().startsWith(constraint.toString())) {

                            rowItemsFiltered.add(rowItems.get(i));
                        }
                    }

                    filteredResult.count = rowItemsFiltered.size();
                    filteredResult.values = rowItemsFiltered;
                    return filteredResult;
                }
                // An empty or null constraint shows every row.
                filteredResult.count = rowItems.size();
                // This is the original list object itself, so after publishResults the visible
                // list and the full list are the same object again.
                filteredResult.values = rowItems;
                return filteredResult;
            }
        };
    }
}
