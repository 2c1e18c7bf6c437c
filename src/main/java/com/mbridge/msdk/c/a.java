/*
 * Runs a repeating timer that walks two queues of stored entries one at a time, handing each to a
 * reward adapter. Handler message 1 is the tick, sent every tickInterval milliseconds once a(long)
 * starts it; message 2 advances to the next entry. Most steps end by posting message 2 themselves,
 * from shouldLoad or from the adapter's callbacks, so entries run one after another, type 94
 * before type 287. When both passes are over, the tick resets the indices and starts a new pass.
 * Messages are handled under the instance lock.
 */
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
   /**
    * Entries of type 94, walked first in each pass.
    */
   private LinkedList<g> primaryQueue = new LinkedList<>();
   private LinkedList<g> secondaryQueue = new LinkedList<>();
   /**
    * Position of the next entry in each queue; 0 or the end of the queue means no pass is under
    * way for that queue.
    */
   private int primaryIndex = 0;
   private int secondaryIndex = 0;
   private long tickInterval;
   private Handler handler;
   /**
    * Checked by each tick; a(long) resets it to false.
    */
   private boolean stopped = false;
   private f dbHelper;
   private n unitStore;
   private d campaignStatus;
   private com.mbridge.msdk.videocommon.d.a rewardSetting;

   /**
    * Private; the single instance is InstanceHolder.a.
    */
   private a() {
      this.handler = new Handler() {
         @Override
         public final void handleMessage(final Message message) {
            synchronized (a.this) {
               switch (message.what) {
               case 1:
                  // stopped ends the repeating tick; otherwise message 1 schedules itself again every
                  // tickInterval milliseconds.
                  if (a.this.stopped) {
                     return;
                  }

                  a.this.checkQueues(a.this.tickInterval);
                  this.sendMessageDelayed(this.obtainMessage(1), a.this.tickInterval);
                  return;
               case 2:
                  a.this.showNext();
                  return;
               }
            }
         }
      };
   }

   /**
    * Creates the database helpers on the first call, appends the stored entries of types 287 and
    * 94 to their queues, and sends the first tick after interval milliseconds.
    */
   public final void a(long interval) {
      if (this.dbHelper == null) {
         this.dbHelper = f.a(com.mbridge.msdk.foundation.controller.a.b().d());
      }

      if (this.unitStore == null) {
         this.unitStore = n.a(this.dbHelper);
      }

      List<g> secondaryEntries = this.unitStore.a(287);
      if (secondaryEntries != null) {
         this.secondaryQueue.addAll(secondaryEntries);
         for (g entry : secondaryEntries) {
            this.b(entry.b(), entry.a());
         }
      }

      List<g> primaryEntries = this.unitStore.a(94);
      if (primaryEntries != null) {
         this.primaryQueue.addAll(primaryEntries);
         for (g entry : primaryEntries) {
            this.a(entry.b(), entry.a());
         }
      }

      if (this.campaignStatus == null) {
         this.campaignStatus = d.a(this.dbHelper);
      }

      if (this.rewardSetting == null) {
         this.rewardSetting = com.mbridge.msdk.videocommon.d.b.a().b();
      }

      this.tickInterval = interval;
      this.stopped = false;
      this.handler.sendMessageDelayed(this.handler.obtainMessage(1), this.tickInterval);
   }

   // Returns true when the entry should be loaded now; otherwise the next entry is requested and false is returned.
   private boolean shouldLoad(g entry) {
      boolean result = false;
      // A null entry or an empty unit id returns false without posting message 2.
      if (entry != null && !TextUtils.isEmpty(entry.a())) {
         String unitId = entry.a();

         // Leaving this labelled block by break loads the entry (true); falling out of it posts
         // message 2 to move on and returns false.
         checked: {
            try {
               // With no campaignStatus, every entry is loaded.
               if (this.campaignStatus == null) {
                  break checked;
               }

               // The limit comes from rewardSetting.c(), or 0 when there is no setting.
               long limit = this.rewardSetting != null ? this.rewardSetting.c() : 0L;
               int status = this.campaignStatus.a(unitId, limit);
               // Status 1 loads the entry, and -1 drops the unit from its queue and from
               // unitStore; any other value just skips it. Skipped and dropped entries both post
               // message 2.
               if (status != -1) {
                  if (status == 1) {
                     break checked;
                  }
               } else if (!TextUtils.isEmpty(unitId)) {
                  // The unit is removed from the primary queue if found there, otherwise from the
                  // secondary one.
                  if (this.primaryQueue != null && findEntry(this.primaryQueue, unitId) != null) {
                     this.primaryQueue.remove(findEntry(this.primaryQueue, unitId));
                  } else if (this.secondaryQueue != null && findEntry(this.secondaryQueue, unitId) != null) {
                     this.secondaryQueue.remove(findEntry(this.secondaryQueue, unitId));
                  }

                  if (this.unitStore != null) {
                     this.unitStore.a(unitId);
                  }
               }
            } catch (Throwable t) {
               // A failure while checking loads the entry anyway.
               result = true;
               o.a("LoopTimer", t.getMessage(), t);
               return result;
            }

            try {
               this.handler.sendMessage(this.handler.obtainMessage(2));
            } catch (Throwable t) {
               o.a("LoopTimer", t.getMessage(), t);
            }
            return result;
         }

         result = true;
      }

      return result;
   }

   /**
    * Builds a reward adapter for the entry, sets its secondary flag, attaches a listener and then
    * calls adapter.a(1, 8000, false). Either String callback posts message 2 and detaches the
    * listener, so the next entry starts only after this one reports back. A null context or an
    * exception posts nothing.
    */
   private void load(String placementId, String unitId, boolean secondary) {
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
               a.this.handler.sendMessage(a.this.handler.obtainMessage(2));
               adapter.a(null);
            }

            @Override
            public final void b(String key) {
               a.this.handler.sendMessage(a.this.handler.obtainMessage(2));
               adapter.a(null);
            }

            @Override
            public final void a() {
            }
         });
         adapter.a(1, 8000, false);
      } catch (Exception e) {
         o.a("LoopTimer", e.getMessage(), e);
      }

   }

   /**
    * Adds a type 94 entry unless its unit id is already queued; it is persisted only once a(long)
    * has created unitStore.
    */
   public final void a(String placementId, String unitId) {
      if (findEntry(this.primaryQueue, unitId) == null) {
         this.primaryQueue.add(new g(placementId, unitId, 94));
         if (this.unitStore != null) {
            this.unitStore.a(placementId, unitId, 94);
         }
      }

   }

   /**
    * Works like the method above, but for the secondary queue with type 287.
    */
   public final void b(String placementId, String unitId) {
      if (findEntry(this.secondaryQueue, unitId) == null) {
         this.secondaryQueue.add(new g(placementId, unitId, 287));
         if (this.unitStore != null) {
            this.unitStore.a(placementId, unitId, 287);
         }
      }

   }

   // Returns the entry of the list with the given unit id, or null.
   private static g findEntry(List<g> entries, String unitId) {
      for (g entry : entries) {
         // TextUtils.equals treats two nulls as equal, so a null unit id matches an entry whose id
         // is null.
         if (TextUtils.equals(entry.a(), unitId)) {
            return entry;
         }
      }
      return null;
   }

   // Restarts both queues from the beginning once neither has a pass in progress.
   private void checkQueues(long interval) {
      // Each queue counts as idle when it is empty, unstarted (index 0) or walked to its end.
      // Example: primary size 3 at index 3 and secondary size 2 at index 1 leave the secondary
      // mid-pass, so nothing resets. When both are idle, the indices go to 0 and message 2 starts
      // a pass.
      if (this.primaryQueue == null || this.primaryQueue.size() <= 0 || this.primaryIndex == 0 || this.primaryQueue.size() <= this.primaryIndex) {
         if (this.secondaryQueue == null || this.secondaryQueue.size() <= 0 || this.secondaryIndex == 0 || this.secondaryQueue.size() == this.secondaryIndex) {
            this.secondaryIndex = 0;
            this.primaryIndex = 0;
            this.handler.sendMessage(this.handler.obtainMessage(2));
         }
      }
   }

   /**
    * Takes the next primary entry while any remain, otherwise the next secondary one. The index
    * moves on before shouldLoad, so a skipped or failed entry is not retried in this pass.
    */
   private void showNext() {
      try {
         if (this.primaryQueue != null && this.primaryQueue.size() > 0 && this.primaryIndex < this.primaryQueue.size()) {
            g entry = this.primaryQueue.get(this.primaryIndex);
            ++this.primaryIndex;
            if (this.shouldLoad(entry)) {
               this.load(entry.b(), entry.a(), false);
            }
         } else if (this.secondaryQueue != null && this.secondaryQueue.size() > 0 && this.secondaryIndex < this.secondaryQueue.size()) {
            g entry = this.secondaryQueue.get(this.secondaryIndex);
            ++this.secondaryIndex;
            if (this.shouldLoad(entry)) {
               this.load(entry.b(), entry.a(), true);
            }
         }
      } catch (Throwable t) {
         o.a("LoopTimer", t.getMessage(), t);
      }
   }

   /**
    * Holds the single instance, which the JVM creates when InstanceHolder is first accessed.
    */
   static final class InstanceHolder {
      static a a = new a();
   }
}
