package com.welnorex.cleanrobot.util;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Linked queue with a sentinel: sentinel is the dummy before the first item, last the last node,
 * so last == sentinel means empty.
 */
public class TaskQueue {
  public QueueNode last;
  private QueueNode sentinel;
  public ReentrantLock lock;
  public Condition notEmpty;
  private static final String TAG = TaskQueue.class.getSimpleName();
  public int size;

  public TaskQueue()
  {
    this.size = 0;
    QueueNode start = new QueueNode(this, null);
    this.last = start;
    this.sentinel = start;
    this.lock = new ReentrantLock();
    this.notEmpty = this.lock.newCondition();
  }

  public final Object take()
  {
    this.lock.lock();
    try {
      // Rechecked after every wake; an interrupt restores the interrupt status and take returns null.
      while (this.last == this.sentinel) {
        try {
          this.notEmpty.await();
        }
        catch (InterruptedException ioe)
        {
          ioe.printStackTrace();
          Thread.currentThread().interrupt();
          return null;
        }
      }

      QueueNode node = this.sentinel.next;
      Object x = node.item;
      this.sentinel.next = node.next;
      // After removing the last item, last returns to the sentinel so the empty test holds again.
      if (node.next == null) {
        this.last = this.sentinel;
      }
      this.size -= 1;

      return x;
    } finally {
      this.lock.unlock();
    }
  }
}
