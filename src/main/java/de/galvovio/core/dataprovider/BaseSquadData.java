/*
 * Fixes the data type of squad providers to SquadResponse, leaving the request and the events to
 * subclasses.
 */
package de.galvovio.core.dataprovider;

import de.galvovio.core.network.model.SquadResponse;

public abstract class BaseSquadData extends AData<SquadResponse> {

  @Override protected final Class<SquadResponse> getDataClass() {
    return SquadResponse.class;
  }
}
