/*
 * Shows a list of WeekInfo values in a RecyclerView, one row per week. RecyclerView calls
 * onCreateViewHolder to inflate a kw_list_row and cache its three TextViews. It then calls
 * onBindViewHolder for each visible position to copy that week's number, Monday and Sunday texts
 * into the cached views. The adapter keeps a reference to the caller's list rather than a copy,
 * and getItemCount reads its size.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import de.rennorex.kalenderwoche.R;
import model.WeekInfo;

/**
 * A row per week: its number, Monday and Sunday.
 */
public class KwListAdapter extends RecyclerView.Adapter<KwListAdapter.ViewHolder> {
    /**
     * Built once from the constructor's context and reused for every row inflated.
     */
    private final LayoutInflater inflater;
    private final List<WeekInfo> weeks;

    /**
     * Holds the row's three TextViews, found once at inflation, so binding a recycled row needs no
     * findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView kwView, fromDateView, toDateView;

        ViewHolder(View view) {
            super(view);
            kwView = view.findViewById(R.id.kw);
            fromDateView = view.findViewById(R.id.datumvon);
            toDateView = view.findViewById(R.id.datumbis);
        }
    }

    public KwListAdapter(Context context, List<WeekInfo> weeks) {
        this.inflater = LayoutInflater.from(context);
        this.weeks = weeks;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the row's layout params are resolved.
        return new ViewHolder(inflater.inflate(R.layout.kw_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position is in the range 0 to getItemCount() - 1, so it always indexes an existing week.
        WeekInfo week = weeks.get(position);
        holder.kwView.setText(week.getWeekText());
        holder.fromDateView.setText(week.getFromText());
        holder.toDateView.setText(week.getToText());
    }

    @Override
    public int getItemCount() {
        return weeks.size();
    }
}
