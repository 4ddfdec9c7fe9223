package pl.dravenor.fracht.core.model.mapper;

/**
 * Turns an API's JSON into its network model N, and that into the app's domain model D.
 */
public interface AbstractMapper<N, D> {

    D mapNetworkToDomain(N networkModel);

    N parseJsonToNet(String json);
}
