from Employee e where e.name = ?
