CREATE TABLE IF NOT EXISTS service_catalog (
    url TEXT PRIMARY KEY NOT NULL,
    is_discoverable INTEGER
);
CREATE TABLE IF NOT EXISTS top_services (
    url TEXT PRIMARY KEY NOT NULL,
    rank INTEGER
);
