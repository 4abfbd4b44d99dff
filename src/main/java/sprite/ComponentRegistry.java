package sprite;

import java.util.Enumeration;
import java.util.Hashtable;
import brariRen.gl.GraphicsProxy;

/**
 * Components are keyed by name, so adding a node whose name is already present replaces the
 * earlier one. Iteration follows Hashtable order, not insertion order, so which overlapping
 * component wins a press or hover is not defined by add order.
 */
public final class ComponentRegistry {
   private Hashtable components = new Hashtable(50);
   public final void add(SpriteNode node) {
      this.components.put(node.getName(), node);
   }

   /**
    * Returns null after logging when the name is unknown; callers must check.
    */
   public final SpriteNode get(String name) {
      SpriteNode node = (SpriteNode)this.components.get(name);
      if(node == null) {
         System.out.println("没有找到" + name + "的索引~");
         return null;
      } else {
         return node;
      }
   }

   public final void drawAll(GraphicsProxy g) {
      Enumeration e = this.components.keys();

      while(e.hasMoreElements()) {
         SpriteNode btnGoOut;
         // Only components with enabled set are drawn; visibility is checked separately by the
         // pointer methods.
         if((btnGoOut = (SpriteNode)this.components.get(e.nextElement())).enabled) {
            btnGoOut.draw(g);
         }
      }

   }

   public final void clear() {
      this.components.clear();
   }

   /**
    * Stops at the first visible component containing the point and puts it in state 3 unless
    * selected. Any exception is printed and swallowed.
    */
   public final void pressAt(float x, float y) {
      try {
         float x1 = x;
         float y1 = y;
         Enumeration e = this.components.keys();

         SpriteNode btnGoOut;
         do {
            if(!e.hasMoreElements()) {
               return;
            }

            String s = (String)e.nextElement();
            btnGoOut = (SpriteNode)this.components.get(s);
         } while(!btnGoOut.visible || !btnGoOut.contains(x1, y1));

         // only the first visible component under the point is handled
         btnGoOut.beginDrag(x1, y1);
         if(!btnGoOut.selected) {
            btnGoOut.setIndex(3);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
         System.out.println("忽略异常~");
      }
   }

   /**
    * Clears pressed on every visible component visited before the one under the point, then stops
    * there, so components later in iteration order keep their pressed flag.
    */
   public final void hoverAt(float x, float y) {
      try {
         float x1 = x;
         float y1 = y;
         Enumeration e = this.components.keys();

         while(e.hasMoreElements()) {
            SpriteNode btnGoOut;
            if((btnGoOut = (SpriteNode)this.components.get(e.nextElement())).visible) {
               btnGoOut.pressed = false;
               if(btnGoOut.contains(x1, y1)) {
                  if(!btnGoOut.selected) {
                     btnGoOut.setIndex(2);
                  }
                  break;
               }
            }
         }
      } catch (Exception ex) {
         System.out.println("忽略异常~");
      }
   }

   public final void releaseAt(float x, float y) {
      try {
         float x1 = x;
         float y1 = y;
         Enumeration e = this.components.keys();

         while(e.hasMoreElements()) {
            SpriteNode btnGoOut;
            // A null value ends the scan early rather than skipping the entry.
            if((btnGoOut = (SpriteNode)this.components.get(e.nextElement())) == null) {
               break;
            }

            // Unlike pressAt and hoverAt, every visible component under the point is updated, not
            // just the first.
            if(btnGoOut.visible && btnGoOut.contains(x1, y1)) {
               btnGoOut.setDragStart(x1, y1);
               if(!btnGoOut.selected) {
                  btnGoOut.pressed = true;
                  btnGoOut.setIndex(1);
               }
            }
         }
      } catch (Exception ex) {
         System.out.println("忽略异常~");
      }
   }

   /**
    * A component counts as finished only while its current index is 2; an unknown name logs and
    * yields false.
    */
   public final boolean isFinished(String name) {
      SpriteNode btnGoOut;
      if((btnGoOut = (SpriteNode)this.components.get(name)) == null) {
         System.out.println("没有找到目标组件——————————" + name);
         return false;
      } else {
         return btnGoOut.getIndex() == 2;
      }
   }
}
