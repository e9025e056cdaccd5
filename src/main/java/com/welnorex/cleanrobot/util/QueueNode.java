/*
 * One link of a TaskQueue, holding an item and the next node, which is null at the tail.
 */
package com.welnorex.cleanrobot.util;

public final class QueueNode
{
  public QueueNode next;
  public Object item;
  final TaskQueue queue;

  public QueueNode(TaskQueue queueQueue, Object objectItem)
  {
    this.queue = queueQueue;
    this.item = objectItem;
    this.next = null;
  }
}
