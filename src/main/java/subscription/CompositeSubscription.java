/*
 * Groups subscriptions so they can all be unsubscribed with one call; once the group is
 * unsubscribed, any subscription added later is unsubscribed at once. A volatile flag gives a
 * lock-free fast path, and the flag is checked again under the object's lock before the lazily
 * created set is touched. Unsubscribe calls on members are always made outside the lock.
 */
package subscription;

import rx.Subscription;
import rx.exceptions.Exceptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CompositeSubscription implements Subscription
{
  private volatile boolean unsubscribed;
  private Set<Subscription> subscriptions;

  public CompositeSubscription()
  {
  }

  // Unsubscribes every entry, collecting failures and reporting them once all have been tried.
  private static void unsubscribeAll(Collection<Subscription> subscriptions)
  {
    if (subscriptions == null)
    {
      return;
    }
    List<Throwable> es = null;
    for (Subscription s : subscriptions)
    {
      try
      {
        s.unsubscribe();
      }
      catch (Throwable ex)
      {
        if (es == null)
        {
          es = new ArrayList<Throwable>();
        }
        es.add(ex);
      }
    }

    Exceptions.throwIfAny(es);
  }

  public void add(Subscription s)
  {
    // A subscription that is already unsubscribed is not stored at all.
    if (s.isUnsubscribed())
    {
      return;
    }
    if (!unsubscribed)
    {
      synchronized (this)
      {
        // Checked again because unsubscribe may have run between the check above and getting the
        // lock.
        if (!unsubscribed)
        {
          if (subscriptions == null)
          {
            subscriptions = new HashSet<Subscription>(4);
          }
          // Being a set, adding the same subscription twice stores it once.
          subscriptions.add(s);
          return;
        }
      }
    }
    // Reached only when the group is already unsubscribed, so the new subscription is torn down
    // right away instead of being held.
    s.unsubscribe();
  }

  public boolean hasSubscriptions()
  {
    if (!unsubscribed)
    {
      synchronized (this)
      {
        return !unsubscribed && subscriptions != null && !subscriptions.isEmpty();
      }
    }
    return false;
  }

  public void remove(Subscription s)
  {
    if (!unsubscribed)
    {
      boolean unsubscribe;
      synchronized (this)
      {
        if (unsubscribed || subscriptions == null)
        {
          return;
        }
        // True only if the subscription was present, so removing one that was never added, or
        // removing it twice, does not unsubscribe it.
        unsubscribe = subscriptions.remove(s);
      }
      if (unsubscribe)
      {
        s.unsubscribe();
      }
    }
  }

  @Override
  public boolean isUnsubscribed()
  {
    return unsubscribed;
  }

  @Override
  public void unsubscribe()
  {
    if (!unsubscribed)
    {
      Set<Subscription> s;
      synchronized (this)
      {
        if (unsubscribed)
        {
          return;
        }
        // The flag is set and the set detached together under the lock, so a concurrent add sees
        // the flag and a concurrent remove finds nothing.
        unsubscribed = true;
        s = subscriptions;
        subscriptions = null;
      }

      // Run after leaving the lock, so member unsubscribe callbacks that call back into this group
      // cannot deadlock.
      unsubscribeAll(s);
    }
  }
}
