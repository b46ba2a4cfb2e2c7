class Highlighted {
  void run(String query) {
    db.execute(query); // Inspection: SQL injection
    log(query); // Inspection: Log injection
    skipped(query); // Inspection: Skipped
  }
}
