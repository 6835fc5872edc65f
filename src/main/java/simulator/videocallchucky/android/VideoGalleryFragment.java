/*
 * Shows every contact from the application's shared list as a grid cell with its video thumbnail,
 * plus a banner ad. A cell shows a release tag for non-free contacts unless the application's
 * premium flag is set, and the tag text depends on the contact's spirit type. Tapping a cell
 * passes the matching contact to MainActivity.onContactClicked. The adapter reads the same list
 * instance as the application, so grid positions match list indices.
 */
package simulator.videocallchucky.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.List;

import net.hiddenscreen.ads.BannerHelper;
import net.hiddenscreen.remoteconfig.RemoteConfig;

import simulator.videocallchucky.android.model.ContactHallo;
import simulator.videocallchucky.android.model.SpiritType;

public class VideoGalleryFragment extends Fragment implements AdapterView.OnItemClickListener {
    RemoteConfig remoteConfig;
    BannerHelper bannerHelper;

    private MainApplication mainApplication;
    private VideoAdapter adapter;
    private List<ContactHallo> contactHalloList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainApplication = (MainApplication) getActivity().getApplication();
        // Keeps a reference to the application's live list, not a copy, so a refill by
        // initContacts shows up at the next redraw.
        contactHalloList = mainApplication.getContactHalloList();

        remoteConfig = RemoteConfig.getInstance(getActivity(), getString(R.string.rest_remoteconfig));
        bannerHelper = new BannerHelper(getActivity(), remoteConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_gallery, container, false);

        GridView gridView = view.findViewById(R.id.gridVideo);
        gridView.setOnItemClickListener(this);
        adapter = new VideoAdapter();
        gridView.setAdapter(adapter);

        AdView adView = view.findViewById(R.id.adView);
        // Here the bool resource is resolved to its value before it is passed to the helper.
        bannerHelper.initBannerAdView(adView, R.string.banner_video_gallery, getResources().getBoolean(R.bool.banner_video_gallery));

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position matches the list index because the adapter maps position i straight to
        // contactHalloList.get(i).
        ContactHallo contact = contactHalloList.get(position);
        ((MainActivity) getActivity()).onContactClicked(contact);
    }

    /**
     * Caches the three child views of a cell so recycled cells skip the findViewById lookups; it
     * is stored as the cell's tag.
     */
    class ViewHolder {
        View viewReleaseTag;
        TextView tvReleasetag;
        ImageView imgVideo;
    }

    class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows an empty grid instead of throwing.
            return contactHalloList != null ? contactHalloList.size() : 0;
        }

        @Override
        public ContactHallo getItem(int position) {
            return contactHalloList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means there is no cell to recycle, so one is inflated and its
            // holder attached; otherwise the holder comes back from the tag.
            if (convertView == null) {
                LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                convertView = layoutInflater.inflate(R.layout.item_video, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.imgVideo = convertView.findViewById(R.id.imageVideo);
                viewHolder.viewReleaseTag = convertView.findViewById(R.id.viewReleaseTag);
                viewHolder.tvReleasetag = convertView.findViewById(R.id.textViewReleaseTag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ContactHallo contactHallo = getItem(position);

            // With the premium flag at its default of false, every entry except the free index 8
            // is tagged.
            if (!mainApplication.isUserPremium() && !contactHallo.isFree()) {
                viewHolder.viewReleaseTag.setVisibility(View.VISIBLE);

                if (SpiritType.spirit.equals(contactHallo.getType())) {
                    viewHolder.tvReleasetag.setText(getString(R.string.release_ghost));
                } else if (SpiritType.vampire.equals(contactHallo.getType())) {
                    viewHolder.tvReleasetag.setText(getString(R.string.release_vampire));
                }
            } else {
                // Hiding the tag explicitly matters because a recycled cell may still show it from
                // a locked contact.
                viewHolder.viewReleaseTag.setVisibility(View.GONE);
            }

            // Uses the small thumbnail attached to the contact's video, not the full-size photo.
            viewHolder.imgVideo.setImageResource(contactHallo.getVideo().getPhotoThumb().getRaw());

            return convertView;
        }
    }
}
