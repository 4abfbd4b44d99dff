/*
 * Keeps sprite nodes in a Hashtable keyed by name and routes drawing and pointer input to them.
 * The input methods walk the keys in the table's own order, which is not insertion order, so where
 * nodes overlap, that order decides which node counts as first. Press, drag and release set a
 * node's index to 1, 3 and 2 unless the node is selected, and isFinished checks for index 2.
 * Exceptions raised during input are caught and only printed.
 */
package sprite;

import java.util.Enumeration;
import java.util.Hashtable;
import brariRen.gl.GraphicsProxy;

public final class ComponentRegistry {
   private Hashtable components = new Hashtable(50);
   public final void add(SpriteNode node) {
      // A node whose name is already present replaces the earlier one; Hashtable rejects a null
      // name.
      this.components.put(node.getName(), node);
   }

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
         SpriteNode node;
         // Only nodes with enabled set are drawn; visible is not checked here.
         if((node = (SpriteNode)this.components.get(e.nextElement())).enabled) {
            node.draw(g);
         }
      }

   }

   public final void clear() {
      this.components.clear();
   }

   public final void dragAt(float x, float y) {
      try {
         Enumeration e = this.components.keys();

         SpriteNode node;
         // Skips nodes until one is visible and contains the point, and returns if none does.
         do {
            if(!e.hasMoreElements()) {
               return;
            }

            String s = (String)e.nextElement();
            node = (SpriteNode)this.components.get(s);
         } while(!node.visible || !node.contains(x, y));

         // only the first visible component under the point is handled
         node.beginDrag(x, y);
         if(!node.selected) {
            node.setIndex(3);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
         System.out.println("忽略异常~");
      }
   }

   public final void releaseAt(float x, float y) {
      try {
         Enumeration e = this.components.keys();

         while(e.hasMoreElements()) {
            SpriteNode node;
            // Clears pressed on visible nodes up to and including the first one under the point;
            // nodes after it keep their pressed flag.
            if((node = (SpriteNode)this.components.get(e.nextElement())).visible) {
               node.pressed = false;
               if(node.contains(x, y)) {
                  if(!node.selected) {
                     node.setIndex(2);
                  }
                  break;
               }
            }
         }
      } catch (Exception ex) {
         System.out.println("忽略异常~");
      }
   }

   public final void pressAt(float x, float y) {
      try {
         Enumeration e = this.components.keys();

         while(e.hasMoreElements()) {
            SpriteNode node;
            if((node = (SpriteNode)this.components.get(e.nextElement())) == null) {
               break;
            }

            // Unlike dragAt and releaseAt, every visible component under the point is updated, not
            // just the first.
            if(node.visible && node.contains(x, y)) {
               node.setDragStart(x, y);
               if(!node.selected) {
                  node.pressed = true;
                  node.setIndex(1);
               }
            }
         }
      } catch (Exception ex) {
         System.out.println("忽略异常~");
      }
   }

   public final boolean isFinished(String name) {
      SpriteNode node;
      if((node = (SpriteNode)this.components.get(name)) == null) {
         System.out.println("没有找到目标组件——————————" + name);
         return false;
      } else {
         // Index 2 is what releaseAt sets on an unselected node under the point.
         return node.getIndex() == 2;
      }
   }
}
