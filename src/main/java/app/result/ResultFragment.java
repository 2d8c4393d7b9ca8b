/*
 * Shows the saved speed test results as a list, with a progress bar while loading and a message
 * when there are none. onCreateView inflates the layout, caches the three views and opens the
 * database. onActivityCreated then calls reloadData, which queries the results on a background
 * thread and posts a message to a Handler that switches visibility and installs a ResultAdapter.
 * The hosting context must implement FragmentListener, or attachment throws.
 */
package app.result;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import b.q.k.m;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.speedtest.core.dao.ResultDao;
import app.speedtest.core.data.SpeedTestResult;

import torrafen.smartpakistan.pk.R;
import torrafen.smartpakistan.pk.database.SpeedTestDatabase;

public class ResultFragment extends Fragment {

    public SpeedTestDatabase db;
    public RecyclerView listView;
    public TextView noDataTxt;
    public ContentLoadingProgressBar progressBar;


    /**
     * The background thread replaces this with the DAO's list before it sends the 2012 message,
     * and the handler then passes it to the adapter.
     */
    public List<SpeedTestResult> listData = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        reloadData();
        super.onActivityCreated(savedInstanceState);
    }

    public void reloadData() {
        // Starts in the loading state; the handler later shows just one of the list or the empty
        // message.
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        noDataTxt.setVisibility(View.GONE);
        // 2012: results loaded, 2011: no results stored
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            // handleMessage runs on the looper of the thread that called reloadData, because the
            // Handler is built with no arguments, so it may change the views.
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2011) {
                    progressBar.setVisibility(View.GONE);
                    noDataTxt.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);

                } else if (msg.what == 2012) {
                    ResultAdapter resultAdapter = new ResultAdapter(getActivity(), listData);
                    progressBar.setVisibility(View.GONE);
                    noDataTxt.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.setAdapter(resultAdapter);
                }
                super.handleMessage(msg);
            }
        };
        Thread thread = new Thread(() -> {
            Message msg;
            // The query runs off the main thread; when the result is non-empty it is fetched a
            // second time and stored in listData.
            if (((ResultDao) db.getSpeedTestDao()).getAllResults().size() > 0) {
                listData = ((ResultDao) db.getSpeedTestDao()).getAllResults();
                msg = handler.obtainMessage();
                msg.what = (2012);
            } else {
                msg = handler.obtainMessage();
                msg.what = (2011);
            }
            handler.sendMessage(msg);
        });
        thread.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result, container, false);
        listView = (RecyclerView) view.findViewById(R.id.list_view);
        noDataTxt = view.findViewById(R.id.no_data_txt);
        progressBar = view.findViewById(R.id.progress_bar);

        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        noDataTxt.setVisibility(View.GONE);
        // Opens the database named Speed_Test_Database; this needs an attached activity, or
        // requireNonNull throws.
        db = m.a(Objects.requireNonNull(getActivity()), SpeedTestDatabase.class, "Speed_Test_Database").b().a();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof FragmentListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    public interface FragmentListener {
    }

}
