// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server;

import java.util.Map;

/**
 * The one table of route files: each part adds its routes in its own file under server/routes and
 * one line here.
 */
final class Routes {

    private Routes() {
    }

    static void registerAll(Map<String, Route> table) {
        server.routes.HomeRoutes.register(table);
        server.routes.AccountRoutes.register(table);
        server.routes.OldgenRoutes.register(table);
        server.routes.StoreRoutes.register(table);
        server.routes.StoreDetailRoutes.register(table);
        server.routes.FuelRoutes.register(table);
        server.routes.TopUpRoutes.register(table);
        server.routes.VoucherRoutes.register(table);
        server.routes.StoreFilterRoutes.register(table);
        server.routes.OrderRoutes.register(table);
        server.routes.CarWashOrderRoutes.register(table);
        server.routes.TransferRoutes.register(table);
        server.routes.MaintenanceRoutes.register(table);
        server.routes.ViolationRoutes.register(table);
        server.routes.RoadsideRoutes.register(table);
        server.routes.ExpediteRoutes.register(table);
        server.routes.ILoanRoutes.register(table);
    }
}
