package com.standin.ads;

import android.os.Handler;
import android.os.Looper;

import me.elrania.baseadlibrary.ad.abstracts.AbstractVideoAdInstanceService;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

/**
 * Stand-in for an ad network: no network is rebuilt here. A load reports its start and, a moment
 * later on the main looper, that the ad is ready; a play reports start, playing, complete and
 * closed at once. Nothing is shown.
 */
public class StandInAdInstanceService extends AbstractVideoAdInstanceService {

    public static final long LOAD_MILLISECONDS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loading;

    @Override
    protected String getAdName() {
        return "StandInAd";
    }

    @Override
    protected void init() {
    }

    @Override
    protected void startLoad() {
        if (loading) {
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
            return;
        }
        loading = true;
        setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AD_CALL_BACK_LOAD_READY);
            }
        }, LOAD_MILLISECONDS);
    }

    @Override
    protected void startPlay() {
        if (getAdStatus() != EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }
        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_COMPLETE);
        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
    }

    @Override
    protected void destroyInstance() {
        handler.removeCallbacksAndMessages(null);
        loading = false;
    }
}
