/*
 * Lists package names from a JSON string in the fragment arguments. newInstance stores the string;
 * onCreateView sets up a vertical RecyclerView, collects the "Package" field of each object in the
 * first element's "PACKAGES" array into packagesArrayList, and hands that list to the inner
 * PackagesAdapter, which binds one string per row.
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

public class Package extends Fragment {

    private final int REQUEST_CODE =99;
    ArrayList<String> prodDetailsNewList=new ArrayList<>();
    TextView home_txt;
    RecyclerView packages_recycler_view;

    ArrayList<String> packagesArrayList;

    public Package() {
    }

    public static Package newInstance(String packagesJson) {
        Package fragment = new Package();
        Bundle bundle = new Bundle();
        bundle.putString("packagesString",packagesJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_package, container, false);

        home_txt=v.findViewById(R.id.home_txt);
        packages_recycler_view=v.findViewById(R.id.packages_recycler_view);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it can skip
        // relayout of its parent.
        packages_recycler_view.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        packages_recycler_view.setLayoutManager(mLayoutManager);

        // A fresh list is made each time the view is created, so a recreated view does not carry
        // rows from an earlier one.
        packagesArrayList=new ArrayList<String>();

        try {
            if(getArguments() != null) {

                JSONArray packageArray=new JSONArray(getArguments().getString("packagesString")).getJSONObject(0).getJSONArray("PACKAGES");
                packagesArrayList.clear();

                // Rows keep the JSON array order; if any element is not an object, getJSONObject
                // throws, the adapter is never attached and the list shows nothing.
                for(int i=0;i<packageArray.length();i++){
                    packagesArrayList.add(packageArray.getJSONObject(i).optString("Package"));
                }

                // The adapter is attached only once the list is complete, and it keeps this same
                // list rather than a copy.
                PackagesAdapter packagesAdapter = new PackagesAdapter(getActivity(), packagesArrayList);
                packages_recycler_view.setAdapter(packagesAdapter);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return v;
    }

    public class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.MyViewHolder> {

        private ArrayList<String> packagesArrayList=new ArrayList<>();
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView packages_name;



            public MyViewHolder(View view) {
                super(view);

                packages_name = view.findViewById(R.id.packages_name);



            }
        }


        public PackagesAdapter(Context context, ArrayList<String> packagesArrayList) {
            this.context = context;
            // The constructor argument replaces the empty list from the field initializer.
            this.packagesArrayList = packagesArrayList;


        }



        @Override
        public PackagesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.packages_row, parent, false);
            return new PackagesAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            // position lies between 0 and getItemCount() - 1, so it indexes the shared list in
            // range while the list is not changed behind the adapter.
            holder.packages_name.setText(packagesArrayList.get(position));




        }





        @Override
        public int getItemCount() {
            return packagesArrayList.size();
        }
    }



}
