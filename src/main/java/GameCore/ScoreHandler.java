/*
 * Handler on Android's message loop that turns message codes into score calls on the activity's
 * static scoreManager. Code 2 uploads with the value 200; code 3 calls q.d(), then calls
 * downloadScores with 0, 0, 10 and the source from q.g(). Other codes are ignored.
 */
package GameCore;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.scoreloop.client.android.core.b.q;

final class ScoreHandler extends Handler {
    final scoreLoopActivity activity;

    ScoreHandler(scoreLoopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                Log.e(this.getClass().getSimpleName(), "upload score");
                scoreLoopActivity.scoreManager.uploadScore(200);
                break;
            case 3:
                q.d();
                q scoreSource = q.g();
                scoreLoopActivity.scoreManager.downloadScores(0, 0, 10, scoreSource);
        }
    }
}
