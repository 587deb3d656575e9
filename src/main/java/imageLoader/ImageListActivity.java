/*
 * Lists the chat's members with their pictures. onCreate wires up the list and starts get_members.
 * That task posts get_members_JSON, stores this user's name and the option permission in
 * Functions, and appends each member to three parallel lists that member_adapter reads by
 * position. A tap starts the profile task for that member, and a long press shows the member's
 * options only when the stored permission is true. Both pass "0" as the chat id.
 */
package imageLoader;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblania.schat.Functions;
import com.oblania.schat.R;
import com.oblania.schat.WebRequest;
import com.oblania.schat.libs_dir.lib_Show_User_Profile;
import com.oblania.schat.libs_dir.lib_show_user_options;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat's members with their pictures. A tap opens the member's profile; a long press opens the
 * member's options when the server lets this user see them.
 */
public class ImageListActivity extends Activity {

    Context context = this;
    /**
     * The three lists are index-aligned: position i in each describes the same member, so they
     * must only grow together.
     */
    private final ArrayList<String> member_ids = new ArrayList<String>();
    private final ArrayList<String> member_names = new ArrayList<String>();
    private final ArrayList<String> member_pictures = new ArrayList<String>();
    /**
     * Created with the activity so the ListView can hold it before any member arrives. It shows
     * nothing until get_members fills the lists.
     */
    private final member_adapter adapter = new member_adapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_list);

        ListView lv = findViewById(R.id.ac_image_list_lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new lib_Show_User_Profile.get_user_profile(context).execute(member_ids.get(position), member_names.get(position), "0");
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the value the latest member-list answer stored. Until an answer arrives,
                // the flag keeps whatever value it held before, which is false unless something
                // set it.
                if (Functions.user_can_see_user_option()) {
                    lib_show_user_options.ShowUserOptions(context, member_ids.get(position), member_names.get(position), "0");
                }
                // Returning true consumes the long press even when no options are shown, so no tap
                // follows it.
                return true;
            }
        });

        new get_members().execute();
    }

    /** Loads the members, and what the server says of this user: name and seeing user options. */
    class get_members extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("req", "get_members_JSON");
            data.put("android_id", Functions.android_id);
            data.put("app_id", Functions.app_id);
            data.put("appver", "" + Functions.app_ver);
            return new WebRequest().makeWebServiceCall(Functions.sChate_process_php, 2, data);
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed request leaves the list empty and leaves the stored name and flag
            // unchanged.
            if (result == null) return;
            try {
                JSONObject jsonObj = new JSONObject(result);
                // The name and flag are stored before the members are read, so they are set even
                // if a later member entry fails to parse.
                Functions.User_Name = jsonObj.getString("user_name");
                Functions.can_see_user_option = jsonObj.getString("can_see_user_option").equals("1");
                JSONArray members = jsonObj.getJSONArray("members");
                for (int i = 0; i < members.length(); i++) {
                    JSONObject member = members.getJSONObject(i);
                    member_ids.add(member.getString("android_id"));
                    member_names.add(member.getString("user_name"));
                    member_pictures.add(member.getString("picture"));
                }
                // The lists change here on the main thread and the adapter is told afterwards, so
                // the ListView does not see them mid-update.
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    class member_adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return member_ids.size();
        }

        @Override
        public Object getItem(int position) {
            return member_ids.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id because the rows carry no numeric id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and both its picture and its name are set again below, so
            // no earlier member's data stays.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.item_image_list, parent, false);
            // Loads the picture from the URL the server gave into this row's ImageView, off the
            // main thread.
            ImageLoader.getInstance().displayImage(member_pictures.get(position), (ImageView) convertView.findViewById(R.id.item_image_list_iv));
            ((TextView) convertView.findViewById(R.id.item_image_list_tv_name)).setText(Functions.fromHtml(member_names.get(position)));
            return convertView;
        }
    }
}
