/*
 * Loading screen that, on each render, pauses music and draws the menu background and the loading
 * text centred on screen. It then hands the graphics to its ImageFilter and stores the filter's
 * accept result in finished, so callers read it after render.
 */
package GameCore;

import app.filter.ImageFilter;
import brariRen.androidAPI.GameSystem;
import brariRen.config.Screen;
import brariRen.gl.GraphicsProxy;
import brariRen.image.GameImage;

public final class LoadingScreen {
    private ImageFilter owner;

    private GameImage bgImage;
    private GameImage coinImage;
    private GameImage loadingImage;

    public int stage = 0;
    public int frame = 0;
    /**
     * Starts true, so it reads as done before the first render.
     */
    public boolean finished = true;
    public int countdown = 10;

    public LoadingScreen(ImageFilter filter) {
        this.owner = filter;
        this.bgImage = GameImage.create("imgs/mainmenu_bg.png");
        this.coinImage = GameImage.create("imgs/font_coin.png");
        this.loadingImage = GameImage.create("imgs/loadingfont.png");
    }

    public final void render(GraphicsProxy graphics) {
        GameSystem.getInstance().pauseMusic();
        graphics.drawImage(this.bgImage, Screen.screenWidth >> 1, Screen.screenHeight >> 1, 3);
        graphics.drawImage(this.loadingImage, Screen.screenWidth >> 1, Screen.screenHeight >> 1, 3);
        this.finished = this.owner.accept(graphics);
    }
}
