/*
 * Shows a match summary built from a JSON string in the fragment arguments: newInstance stores the
 * string, and onCreateView binds the views, then fills them from the first object of the "HOME"
 * array. Team names, a note, the venue and four captions go to text views, and two flag URLs are
 * loaded into image views through Picasso.
 */
package altedor.in.cricketprediction.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import altedor.in.cricketprediction.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home extends Fragment {

    private final int REQUEST_CODE =99;
    ArrayList<String> prodDetailsNewList=new ArrayList<>();
    TextView home_txt;
    TextView team_1,team_2,note,venue,line_1,line_2,line_3,line_4;
    ImageView flag_1,flag_2;
    JSONObject fullJson;


    public Home() {
    }

    public static Home newInstance(String homeJson) {
        Home fragment = new Home();
        Bundle bundle = new Bundle();
        // The value is a String, so getString in onCreateView reads it back even though it is
        // stored with putSerializable.
        bundle.putSerializable("fullJson",homeJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        // Views are bound before the try block, so they are found even when the JSON cannot be
        // parsed.
        home_txt=v.findViewById(R.id.home_txt);
        team_1=v.findViewById(R.id.team_1);
        team_2=v.findViewById(R.id.team_2);
        note=v.findViewById(R.id.note);
        venue=v.findViewById(R.id.venue);
        line_1=v.findViewById(R.id.line_1);
        line_2=v.findViewById(R.id.line_2);
        line_3=v.findViewById(R.id.line_3);
        line_4=v.findViewById(R.id.line_4);
        flag_1=v.findViewById(R.id.flag_1);
        flag_2=v.findViewById(R.id.flag_2);
        try {
            if(getArguments() != null) {
                // Unparsable JSON or a missing or empty "HOME" array throws here, before any view
                // is filled, and the catch leaves every view as laid out.
                JSONObject homeObject=new JSONArray(getArguments().getString("fullJson")).getJSONObject(0).getJSONArray("HOME").getJSONObject(0);

                // optString returns an empty string for a missing key, so an absent field blanks
                // only its own view instead of stopping the others.
                team_1.setText(homeObject.optString("TEAM_1"));
                team_2.setText(homeObject.optString("TEAM_2"));
                note.setText(homeObject.optString("NOTE_PRIMARY"));
                venue.setText(homeObject.optString("VENUE"));
                line_1.setText(homeObject.optString("Caption_1"));
                line_2.setText(homeObject.optString("Caption_2"));
                line_3.setText(homeObject.optString("Caption_3"));
                line_4.setText(homeObject.optString("Caption_4"));

                // Images are requested only after every text is set, so a failure while loading
                // them leaves the text fields filled.
                Picasso.with(getActivity()).load(homeObject.optString("FLAG_1")).into(flag_1);
                Picasso.with(getActivity()).load(homeObject.optString("FLAG_2")).into(flag_2);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return v;
    }



}
