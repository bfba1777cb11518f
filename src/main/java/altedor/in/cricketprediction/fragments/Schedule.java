/*
 * Lists upcoming match descriptions from a JSON string in the fragment arguments. newInstance
 * stores the string; onCreateView sets up a vertical RecyclerView, gathers the "MatchDetails"
 * field of each object in the first element's "MATCHES" array into matchesArrayList, and gives
 * that list to the inner PackagesAdapter, which binds one string per row of the matches_row
 * layout.
 */
package altedor.in.cricketprediction.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import altedor.in.cricketprediction.R;

import org.json.JSONArray;

public class Schedule extends Fragment {

    private final int REQUEST_CODE =99;
    ArrayList<String> prodDetailsNewList=new ArrayList<>();
    TextView home_txt;
    ArrayList<String> matchesArrayList;
    RecyclerView packages_recycler_view;

    public Schedule() {
    }

    public static Schedule newInstance(String matchesJson) {
        Schedule fragment = new Schedule();
        Bundle bundle = new Bundle();
        // The value is a String, so getString in onCreateView reads it back even though it is
        // stored with putSerializable.
        bundle.putSerializable("upcomingMatchesString",matchesJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_schedule, container, false);
        home_txt=v.findViewById(R.id.home_txt);
        matchesArrayList=new ArrayList<String>();
        packages_recycler_view=v.findViewById(R.id.packages_recycler_view);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it can skip
        // relayout of its parent.
        packages_recycler_view.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        packages_recycler_view.setLayoutManager(mLayoutManager);

        try {
            if(getArguments() != null) {

                // An unparsable string or a missing or mistyped "MATCHES" key throws here, so the
                // catch is reached and the recycler stays without an adapter.
                JSONArray scheduleArray=new JSONArray(getArguments().getString("upcomingMatchesString")).getJSONObject(0).getJSONArray("MATCHES");
                matchesArrayList.clear();

                for(int i=0;i<scheduleArray.length();i++){
                    // optString gives an empty string when "MatchDetails" is missing, so such an
                    // entry still appears, as a blank row.
                    matchesArrayList.add(scheduleArray.getJSONObject(i).optString("MatchDetails"));
                }

                // The adapter keeps this same list object, not a copy. Later edits to
                // matchesArrayList need a notify call on the adapter.
                PackagesAdapter packagesAdapter = new PackagesAdapter(getActivity(), matchesArrayList);
                packages_recycler_view.setAdapter(packagesAdapter);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return v;
    }

    /**
     * Binds each match string into a matches_row view, whose text view must carry the id
     * packages_name that MyViewHolder looks up.
     */
    public class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.MyViewHolder> {

        private ArrayList<String> matchesArrayList=new ArrayList<>();
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView packages_name;



            public MyViewHolder(View view) {
                super(view);

                packages_name = view.findViewById(R.id.packages_name);



            }
        }


        public PackagesAdapter(Context context, ArrayList<String> matchesArrayList) {
            this.context = context;
            // The constructor argument replaces the empty list from the field initializer.
            this.matchesArrayList = matchesArrayList;


        }



        @Override
        public PackagesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.matches_row, parent, false);
            return new PackagesAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            // position lies between 0 and getItemCount() - 1, so it indexes the shared list in
            // range while the list is not changed behind the adapter.
            holder.packages_name.setText(matchesArrayList.get(position));




        }





        @Override
        public int getItemCount() {
            // The count is read from the shared list on each call, so it tracks that list's
            // current size.
            return matchesArrayList.size();
        }
    }


}
