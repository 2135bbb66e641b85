/*
 * Marks the service client type that auth remote tasks run against; callbacks cast it to
 * AuthServiceClient.
 */
package auth.reauth;

import sdk.core.services.base.common.api.ServiceClient;

abstract public interface AuthApiClient extends ServiceClient {}
