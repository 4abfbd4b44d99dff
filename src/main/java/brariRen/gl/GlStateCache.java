/*
 * Keeps one shared record of which GL texture and client-array states it has switched, so each
 * enable or disable call reaches GL only when the recorded state differs.
 */
package brariRen.gl;

import javax.microedition.khronos.opengles.GL10;

/**
 *  Cache state changes in OpenGL states
 */
public final class GlStateCache {

    private static GlStateCache instance;
    private GL10 gl;


    /**
     * Start false, so the first enable always reaches GL; changes made directly on GL leave these
     * flags stale.
     */
    public boolean vertexEnabled;
    public boolean textureEnabled;
    public boolean texCoordEnabled;
    
    private GlStateCache(GL10 gl) {
        this.gl = gl;
    }
    
    /**
     * Only the first caller's GL is stored; gl passed on later calls is ignored.
     */
    public static GlStateCache getInstance(GL10 gl) {
        if(instance == null) {
            instance = new GlStateCache(gl);
        }
        
        return instance;
    }

    public final void enableTexture2D() {
        if(!textureEnabled) {
            gl.glEnable(GL10.GL_TEXTURE_2D);
            textureEnabled = true;
        }
    }

    public final void disableTexture2D() {
        if(textureEnabled) {
            gl.glDisable(GL10.GL_TEXTURE_2D);
            textureEnabled = false;
        }        
    }

    public final void enableTexCoordArray() {
        if(!texCoordEnabled) {
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            texCoordEnabled = true;
        }        
    }

    public final void enableVertexArray() {
        if(!vertexEnabled) {
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            vertexEnabled = true;
        }        
    }

    public final void disableTexCoordArray() {
        if(texCoordEnabled) {
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            texCoordEnabled = false;
        }
    }
}
