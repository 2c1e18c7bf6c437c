package com.mbridge.msdk.c;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.db.d;
import com.mbridge.msdk.foundation.db.f;
import com.mbridge.msdk.foundation.db.n;
import com.mbridge.msdk.foundation.entity.g;
import com.mbridge.msdk.foundation.tools.o;

import java.util.LinkedList;
import java.util.List;

public final class a {
   private LinkedList<g> c = new LinkedList<>();
   private LinkedList<g> d_3 = new LinkedList<>();
   private int e = 0;
   private int f_3 = 0;
   private long a_4;
   private Handler k;
   private boolean b_3 = false;
   private f j;
   private n i;
   private d g;
   private com.mbridge.msdk.videocommon.d.a h;

   private a() {
      this.k = new Handler() {
         @Override
         public final void handleMessage(final Message message) {
            // Queue state is changed only while holding the instance lock, so timer ticks and load
            // callbacks run one at a time.
            synchronized (a.this) {
               switch (message.what) {
               case 1:
                  // b_3 stops the repeating tick; otherwise message 1 schedules itself again every
                  // a_4 milliseconds.
                  if (a.this.b_3) {
                     return;
                  }

                  a.this.checkQueues(a.this.a_4);
                  this.sendMessageDelayed(this.obtainMessage(1), a.this.a_4);
                  return;
               case 2:
                  a.this.showNext();
                  return;
               }
            }
         }
      };
   }

   public final void a(long interval) {
      if (this.j == null) {
         this.j = f.a(com.mbridge.msdk.foundation.controller.a.b().d());
      }

      if (this.i == null) {
         this.i = n.a(this.j);
      }

      // Stored entries from the database are reloaded into the queues at start; entries of kind
      // 287 form the secondary queue and entries of kind 94 the primary queue.
      List<g> secondaryEntries = this.i.a(287);
      if (secondaryEntries != null) {
         this.d_3.addAll(secondaryEntries);
         for (g entry : secondaryEntries) {
            this.b(entry.b(), entry.a());
         }
      }

      List<g> primaryEntries = this.i.a(94);
      if (primaryEntries != null) {
         this.c.addAll(primaryEntries);
         for (g entry : primaryEntries) {
            this.a(entry.b(), entry.a());
         }
      }

      if (this.g == null) {
         this.g = d.a(this.j);
      }

      if (this.h == null) {
         this.h = com.mbridge.msdk.videocommon.d.b.a().b();
      }

      this.a_4 = interval;
      this.b_3 = false;
      Handler handler = this.k;
      handler.sendMessageDelayed(handler.obtainMessage(1), this.a_4);
   }

   // Returns true when the entry should be loaded now; otherwise the next entry is requested and false is returned.
   private boolean a(g entry) {
      boolean result = false;
      if (entry != null && !TextUtils.isEmpty(entry.a())) {
         String unitId = entry.a();

         checked: {
            try {
               if (this.g == null) {
                  break checked;
               }

               com.mbridge.msdk.videocommon.d.a config = this.h;
               long limit = config != null ? config.c() : 0L;
               int status = this.g.a(unitId, limit);
               // -1 drops the unit from its queue and storage, 1 means load it now, and any other
               // status skips it and moves on to the next entry.
               if (status != -1) {
                  if (status == 1) {
                     break checked;
                  }
               } else if (!TextUtils.isEmpty(unitId)) {
                  if (this.c != null && findEntry(this.c, unitId) != null) {
                     this.c.remove(findEntry(this.c, unitId));
                  } else if (this.d_3 != null && findEntry(this.d_3, unitId) != null) {
                     this.d_3.remove(findEntry(this.d_3, unitId));
                  }

                  if (this.i != null) {
                     this.i.a(unitId);
                  }
               }
            } catch (Throwable t) {
               // On an exception the entry is loaded anyway.
               result = true;
               o.a("LoopTimer", t.getMessage(), t);
               return result;
            }

            try {
               Handler handler = this.k;
               handler.sendMessage(handler.obtainMessage(2));
            } catch (Throwable t) {
               o.a("LoopTimer", t.getMessage(), t);
            }
            return result;
         }

         result = true;
      }

      return result;
   }

   private void a(String placementId, String unitId, boolean secondary) {
      try {
         Context context = com.mbridge.msdk.foundation.controller.a.b().d();
         if (context == null) {
            return;
         }

         final com.mbridge.msdk.reward.adapter.d adapter = new com.mbridge.msdk.reward.adapter.d(context, placementId, unitId);
         adapter.b(secondary);
         adapter.a(new com.mbridge.msdk.reward.adapter.b() {
            @Override
            public final void a(String key) {
               // Success and failure both advance to the next entry and detach the listener, so
               // later callbacks from the same adapter cannot advance the queue twice.
               a.this.k.sendMessage(a.this.k.obtainMessage(2));
               adapter.a((com.mbridge.msdk.reward.adapter.b) null);
            }

            @Override
            public final void b(String key) {
               a.this.k.sendMessage(a.this.k.obtainMessage(2));
               adapter.a((com.mbridge.msdk.reward.adapter.b) null);
            }

            @Override
            public final void a() {
            }
         });
         // Starts the load with an 8000 ms timeout.
         adapter.a(1, 8000, false);
      } catch (Exception e) {
         o.a("LoopTimer", e.getMessage(), e);
      }

   }

   public final void a(String placementId, String unitId) {
      if (findEntry(this.c, unitId) == null) {
         // Entries are also written to storage when it is available, so they are still there after
         // a restart.
         this.c.add(new g(placementId, unitId, 94));
         if (this.i != null) {
            this.i.a(placementId, unitId, 94);
         }
      }

   }

   public final void b(String placementId, String unitId) {
      if (findEntry(this.d_3, unitId) == null) {
         this.d_3.add(new g(placementId, unitId, 287));
         if (this.i != null) {
            this.i.a(placementId, unitId, 287);
         }
      }

   }

   // Returns the entry of the list with the given unit id, or null.
   private static g findEntry(List<g> entries, String unitId) {
      for (g entry : entries) {
         if (TextUtils.equals(entry.a(), unitId)) {
            return entry;
         }
      }
      return null;
   }

   // Restarts both queues from the beginning once neither has a pass in progress.
   private void checkQueues(long interval) {
      // A new pass starts only when the primary index is 0 or has reached the end of its queue,
      // and the same holds for the secondary queue; both indices are then reset.
      if (this.c == null || this.c.size() <= 0 || this.e == 0 || this.c.size() <= this.e) {
         if (this.d_3 == null || this.d_3.size() <= 0 || this.f_3 == 0 || this.d_3.size() == this.f_3) {
            this.f_3 = 0;
            this.e = 0;
            Handler handler = this.k;
            handler.sendMessage(handler.obtainMessage(2));
         }
      }
   }

   private void showNext() {
      try {
         // The primary queue is drained first; the secondary queue is used only once the primary
         // index has passed its end.
         if (this.c != null && this.c.size() > 0 && this.e < this.c.size()) {
            g entry = this.c.get(this.e);
            ++this.e;
            if (this.a(entry)) {
               this.a(entry.b(), entry.a(), false);
            }
         } else if (this.d_3 != null && this.d_3.size() > 0 && this.f_3 < this.d_3.size()) {
            g entry = this.d_3.get(this.f_3);
            ++this.f_3;
            if (this.a(entry)) {
               this.a(entry.b(), entry.a(), true);
            }
         }
      } catch (Throwable t) {
         o.a("LoopTimer", t.getMessage(), t);
      }
   }

   static final class a_2 {
      /**
       * The single shared instance is created when the holder class is first used.
       */
      static a a = new a();
   }
}
