package cn.dordefen.m.firepowerschool_android.arts;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.model.ArtsMoiveItemBean;
import cn.dordefen.m.baselib.util.Key;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.firepowerschool_android.R;

/**
 * Plays one art's video; the art comes under Key.KEY_LIST (JumpUtils.toPlayVideoFragment).
 */
public class PlayVideoFragment extends SWBaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.play_video_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ArtsMoiveItemBean artsMoiveItemBean = getArguments().getParcelable(Key.KEY_LIST);
        NoNullUtils.setVisible(backHomeIMg, true);
        NoNullUtils.setVisible(backIMg, true);
        // ArtsActivity shows the merge and copy buttons for the arts list, not for this screen.
        NoNullUtils.setVisible(CreateArt, false);
        NoNullUtils.setVisible(MainCopyImg, false);
        NoNullUtils.setText(findViewById(R.id.play_video_name), artsMoiveItemBean.getName());
        VideoView videoView = findViewById(R.id.play_video_view);
        videoView.setVideoURI(Uri.parse(artsMoiveItemBean.getVideo_url()));
        videoView.start();
    }
}
