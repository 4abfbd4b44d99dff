/*
 * Receives the upload controller's callbacks and only prints a success or failure line; neither
 * path changes score state or UI.
 */
package highscore;

import com.scoreloop.client.android.core.a.i;
import com.scoreloop.client.android.core.a.o;

public final class ScoreUploadListener implements o  
{
	HiscoreManager manager;
    public ScoreUploadListener(HiscoreManager m)
    {
    	manager = m;
    }
    /* Request on any action was successful. */
    @Override
    public final void a(i request)
    {
        System.out.println("上传分数成功");
    }

    @Override
    public final void a(i request, Exception error) {
    	System.out.println("上传分数失败");
    }

}
