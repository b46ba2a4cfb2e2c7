insert into Employee (name, salary) values ('Smith', 1000)
