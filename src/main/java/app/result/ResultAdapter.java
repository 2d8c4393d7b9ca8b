/*
 * Binds stored speed test results to rows of a RecyclerView list. onCreateViewHolder inflates the
 * row layout, the holder looks up its five text views once, and onBindViewHolder fills them from
 * the result at the given position. The speed unit is chosen on every bind by reading the unit
 * setting from the My_Preferences shared preferences, so a changed setting shows up as rows are
 * rebound. The adapter keeps the caller's list reference, whose size drives getItemCount.
 */
package app.result;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.speedtest.core.data.SpeedTestResult;

import java.text.DecimalFormat;
import java.util.List;

import torrafen.smartpakistan.pk.R;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {
    public final List<SpeedTestResult> results;
    public final Context context;

    public ResultAdapter(Context context, List<SpeedTestResult> results) {
        this.results=results;
        this.context = context;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item,parent,false);
        return new ResultViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        holder.setIsRecyclable(true);
        // networkType and wifiName must be non-null, since equals is called on them; a WiFi result
        // whose name is the placeholder N/A shows the wi_fi string resource instead.
        if(results.get(position).networkType.equals("WiFi")) {
            if(results.get(position).wifiName.equals("N/A")){
                holder.networkType.setText(context.getString(R.string.wi_fi));
            } else {
                holder.networkType.setText(results.get(position).wifiName);
            }
            holder.networkType.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_wifi,0,0);
        } else {
            // Other networks show provider and type together, so provider X with type 4G reads
            // X(4G).
            holder.networkType.setText(results.get(position).provider + "(" + results.get(position).networkType + ")");
            holder.networkType.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_network,0,0);
        }
        holder.time.setText(results.get(position).date + "\n" + results.get(position).time);
        holder.ping.setText(results.get(position).ping + " ms");
        // Read on every bind; a missing unit key defaults to 1, so rows show Mbps until the
        // setting is stored as 0.
        SharedPreferences preferences = context.getSharedPreferences("My_Preferences", Context.MODE_PRIVATE);

        // unit 0 shows Kbps, anything else converts to Mbps
        if (preferences.getInt("unit",1)==0) {
            holder.download.setText(results.get(position).downloadSpeed + " Kbps");
            holder.upload.setText(results.get(position).uploadSpeed + " Kbps");
        } else {
            // Always two decimals, rounded half-even by the DecimalFormat default.
            DecimalFormat format = new DecimalFormat("0.00");
            // Multiplying by 1/1024 gives 2048 Kbps as "2.00" and 512 as "0.50". A non-numeric
            // stored value makes parseDouble throw.
            String download = format.format(Double.parseDouble(results.get(position).downloadSpeed) * 0.0009765625d);
            String upload = format.format(Double.parseDouble(results.get(position).uploadSpeed) * 0.0009765625d);

            holder.download.setText(download + " " + context.getString(R.string.mbps));
            holder.upload.setText(upload + " " + context.getString(R.string.mbps));
        }

        holder.setIsRecyclable(true);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Holds the row's views, looked up once at creation so that each bind avoids repeated
     * findViewById calls.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView networkType;
        public final TextView time;
        public final TextView ping;
        public final TextView download;
        public final TextView upload;

        public ResultViewHolder(View itemView)
        {
            super(itemView);
            view=itemView;

            networkType = (TextView) view.findViewById(R.id.network_type);
            time = (TextView) view.findViewById(R.id.time);
            ping = (TextView) view.findViewById(R.id.ping);
            download = (TextView) view.findViewById(R.id.download);
            upload = (TextView) view.findViewById(R.id.upload);
        }
    }
}
