package com.welnorex.cleanrobot.util;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Linked queue with a sentinel: tail is the dummy before the first item, head the last node, so
 * head == tail means empty.
 */
public class TaskQueue {
  public QueueNode head;
  private QueueNode tail;
  public ReentrantLock lock;
  public Condition notEmpty;
  private static final String TAG = TaskQueue.class.getSimpleName();
  public int size;

  public TaskQueue()
  {
    this.size = 0;
    QueueNode start = new QueueNode(this, null);
    this.head = start;
    this.tail = start;
    this.lock = new ReentrantLock();
    this.notEmpty = this.lock.newCondition();
  }

  public final Object take()
  {
    this.lock.lock();
    try {
      // Rechecked after every wake; an interrupt restores the interrupt status and take returns null.
      while (this.head == this.tail) {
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

      QueueNode node = this.tail.next;
      Object x = node.item;
      this.tail.next = node.next;
      // After removing the last item, head returns to the sentinel so the empty test holds again.
      if (node.next == null) {
        this.head = this.tail;
      }
      this.size -= 1;

      return x;
    } finally {
      this.lock.unlock();
    }
  }
}
