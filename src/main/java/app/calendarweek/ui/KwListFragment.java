/*
 * Shows a scrolling list of the weeks that the calculator's getWeeks returns, with one WeekInfo
 * per row through KwListAdapter. onCreateView inflates the layout, keeps the RecyclerView and
 * reports the calendar's week for today to the listener. onActivityCreated runs after
 * onCreateView. It gives the list a vertical linear layout, the default item animator and the
 * adapter.
 */
package app.calendarweek.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapter.KwListAdapter;
import calendar.KwCalendar;
import de.rennorex.kalenderwoche.R;
import model.WeekInfo;
import provider.WeekCalculator;
import util.WeekTextFormatter;

public class KwListFragment extends KwSelectionFragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // recyclerView was set in onCreateView, which runs earlier, so it is not null here.
        super.onActivityCreated(savedInstanceState);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is built from the list returned by this single call while the activity is
        // being created.
        List<WeekInfo> weeks = WeekCalculator.getInstance(getActivity()).getWeeks();
        adapter = new KwListAdapter(getActivity(), weeks);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fast_kw_list, container, false);

        recyclerView = view.findViewById(
            R.id.recycler_view_list_kw);

        // report the current week to the listener
        if (listener != null) {
            KwCalendar calendar = WeekCalculator.getInstance(getActivity());
            String weekText = WeekTextFormatter.format(calendar.getToday(), getActivity(),
                                                 R.string.str_KW);
            listener.onKwSelected(getIndex(), weekText);
        }

        return view;
    }
}
