package com.scoreloop.client.android.core.physics;

/**
 * Namespace provider returning the fixed name "scoreloop".
 */
final class ScoreloopNamespace
  implements NamespaceProvider
{
  @Override
  public final String getNamespace()
  {
    return "scoreloop";
  }
}
