CREATE TABLE IF NOT EXISTS active_bookmarks (
    url TEXT PRIMARY KEY NOT NULL,
    title TEXT,
    timestamp TEXT
);
