/*
 * Supplies an empty namespace string through NamespaceProvider.
 */
package com.scoreloop.client.android.core.physics;

final class EmptyNamespace
  implements NamespaceProvider
{
  @Override
  public final String getNamespace()
  {
    return "";
  }
}
