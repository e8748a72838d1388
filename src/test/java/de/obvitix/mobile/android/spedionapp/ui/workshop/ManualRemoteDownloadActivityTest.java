/*
 * Robolectric test for the manual tachograph download screen. Opening it with the service running
 * must lead to two AddRemoteDownloadTaskProcessBundle entries in env.processed, with two different
 * download types. The screen must also request FmsGetBundle and DtcoRemoteDownloadInfosGetBundle
 * from the service.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import de.obvitix.mobile.android.spedionapp.model.bundle.IBuildableBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.DtcoRemoteDownloadInfosGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.FmsGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AddRemoteDownloadTaskProcessBundle;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The manual tachograph download queues the driver card and vehicle downloads with the service and follows them. */
@RunWith(RobolectricTestRunner.class)
public class ManualRemoteDownloadActivityTest
{
  @Rule
  public ScreenServiceRule env = new ScreenServiceRule();

  @Test
  public void defaultDownloadsAreQueuedAndFollowed() throws Exception
  {
    env.startService();
    env.start(ManualRemoteDownloadActivity.class);

    assertNotNull(env.processedBundle(AddRemoteDownloadTaskProcessBundle.class));
    // The first bundle can arrive before the second, so the test waits until exactly two task
    // bundles have been processed.
    env.await(() -> env.processed.stream().filter(b -> b instanceof AddRemoteDownloadTaskProcessBundle).count() == 2);
    Set<Integer> types = new HashSet<>();
    for (IBuildableBundle b : env.processed)
    {
      if (b instanceof AddRemoteDownloadTaskProcessBundle)
      {
        // The types go into a set, so two identical downloads would count only once and fail the
        // size check.
        types.add(((AddRemoteDownloadTaskProcessBundle) b).getEvent().getDownloadType());
      }
    }
    // driver card 1 and vehicle unit, no configured jobs
    assertEquals(2, types.size());
    // the screen follows the download through the FMS and download state
    assertNotNull(env.requestedBundle(FmsGetBundle.class));
    assertNotNull(env.requestedBundle(DtcoRemoteDownloadInfosGetBundle.class));
  }
}
